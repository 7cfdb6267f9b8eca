/*
 * Keeps the import tree in step with the location editor: on every text change it uses the typed
 * path as tree input if the path exists, or clears the tree otherwise, then refreshes and
 * revalidates the page.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.io.File;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PathTextModifyListener implements ModifyListener
{

    final DirectoryImportPage owner;

    PathTextModifyListener(DirectoryImportPage owner)
    {
        this.owner = owner;
    }

    public void modifyText(ModifyEvent e)
    {
        File fDirectory = new File(owner.resourceLocationEditor.getStringValue());
        // exists is also true for a plain file; the provider then lists no entries and the tree
        // shows empty.
        if (fDirectory.exists())
        {
            owner.resourceTree.setInput(fDirectory);
        }
        else
        {
            owner.resourceTree.setInput(null);
        }

        owner.resourceTree.refresh();

        owner.validatePage();
    }

}
