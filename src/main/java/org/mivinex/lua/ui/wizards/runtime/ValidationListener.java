/*
 * Reruns the import page's full validation whenever the project location text changes.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ValidationListener implements ModifyListener {
    
    final DirectoryImportPage page;
    
    ValidationListener(DirectoryImportPage importPage)
    {
      page = importPage;
    }


    public void modifyText(ModifyEvent event)
    {
    	page.validatePage();
    }
}
