/*
 * Reacts to the toggle that chooses importing from a directory. When the button is selected it
 * reloads the tree from the editor path and enables the editor, tree and button bar. When it is
 * deselected it disables them and empties the tree. validatePage runs after either branch, so the
 * page status follows the new mode.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.io.File;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

class UseDirectoryToggleListener implements SelectionListener
{

    final DirectoryImportPage owner;

    private final Composite parent;

    UseDirectoryToggleListener(DirectoryImportPage owner, Composite parent)
    {
        this.owner = owner;
        this.parent = parent;
    }

    public void widgetSelected(SelectionEvent e)
    {
        if (owner.fromResourceButton.getSelection())
        {
            File fDirectory = new File(owner.resourceLocationEditor.getStringValue());
            // A missing path leaves whatever input the tree already had, while the controls are
            // still enabled.
            if (fDirectory.exists())
            {
                owner.resourceTree.setInput(null);
                owner.resourceTree.setInput(fDirectory);
            }

            owner.resourceLocationEditor.setEnabled(true, parent);
            owner.resourceTree.getControl().setEnabled(true);

            owner.setChildrenEnabled(owner.treeButtonBar, true);
        }
        else
        {
            owner.resourceLocationEditor.setEnabled(false, parent);
            owner.resourceTree.getControl().setEnabled(false);

            owner.setChildrenEnabled(owner.treeButtonBar, false);

            // Clearing the input as well as disabling the tree means a checked selection from the
            // directory no longer shows once the mode is off.
            owner.resourceTree.setInput(null);
            owner.resourceTree.refresh();
        }

        owner.validatePage();
    }

    public void widgetDefaultSelected(SelectionEvent e)
    {
    }

}
