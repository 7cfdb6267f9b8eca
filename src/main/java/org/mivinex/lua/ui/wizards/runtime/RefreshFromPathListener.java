/*
 * Handles the refresh button by reloading the import tree from the path in the location editor,
 * clearing the tree when that path does not exist, and revalidating the page afterwards.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.io.File;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class RefreshFromPathListener implements SelectionListener
{

    final DirectoryImportPage owner;

    RefreshFromPathListener(DirectoryImportPage owner)
    {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e)
    {
        File fDirectory = new File(owner.resourceLocationEditor.getStringValue());
        if (fDirectory.exists())
        {
            // Clearing first makes the viewer drop its current items, so choosing the same
            // directory again still rereads it from disk and rebuilds the roots list.
            owner.resourceTree.setInput(null);
            owner.resourceTree.setInput(fDirectory);
        }
        else
        {
            owner.resourceTree.setInput(null);
        }

        owner.resourceTree.refresh();

        owner.validatePage();
    }

    public void widgetDefaultSelected(SelectionEvent e)
    {
    }
}
