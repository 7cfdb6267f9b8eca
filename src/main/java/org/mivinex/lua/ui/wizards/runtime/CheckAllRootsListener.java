/*
 * Checks every top-level entry of the import tree, together with all of its descendants, when its
 * button is selected.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class CheckAllRootsListener implements SelectionListener
{

    final DirectoryImportPage owner;

    private final FileTreeContentProvider contentProvider;

    CheckAllRootsListener(DirectoryImportPage owner, FileTreeContentProvider contentProvider)
    {
        this.owner = owner;
        this.contentProvider = contentProvider;
    }

    public void widgetSelected(SelectionEvent e)
    {
        // These are the roots that FileTreeContentProvider recorded on its last getElements call,
        // so before any directory input this array is empty and nothing is checked.
        Object[] roots = contentProvider.listRoots();
        for (Object obj : roots)
        {
            owner.resourceTree.setSubtreeChecked(obj, true);
        }
    }

    public void widgetDefaultSelected(SelectionEvent e)
    {

    }

}
