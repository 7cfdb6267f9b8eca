/*
 * On each edit of the project name, revalidates the page. Only when the page is complete, it
 * copies the name into the details page's package name, bundle identifier and title.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ProjectNameListener implements ModifyListener {

    final DirectoryImportPage page;

    ProjectNameListener(DirectoryImportPage importPage) {
        page = importPage;
    }

    public void modifyText(ModifyEvent event) {
    	
        page.validatePage();
        
        if (page.isPageComplete()) {
            page.detailsPage.setPackageName(page.projectName);
            
            page.detailsPage.setBundleIdentifier(page.projectName);
            
            page.detailsPage.setTitleName(page.projectName);
        }
    }
}
