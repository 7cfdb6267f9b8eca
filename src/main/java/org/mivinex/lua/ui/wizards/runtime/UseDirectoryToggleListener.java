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
        // When enabled, the tree reloads from the current path; if the path does not exist the
        // previous input is kept.
        if (owner.useDirectoryButton.getSelection())
        {
            File fDirectory = new File(owner.directoryEditor.getStringValue());
            if (fDirectory.exists())
            {
                // Resetting to null first makes the viewer rebuild even if the directory is
                // unchanged.
                owner.treeViewer.setInput(null);
                owner.treeViewer.setInput(fDirectory);
            }

            owner.directoryEditor.setEnabled(true, parent);
            owner.treeViewer.getControl().setEnabled(true);

            owner.setDirectoryControlsEnabled(owner.directoryControls, true);
        }
        else
        {
            // Disabling clears the input so no checked elements remain from a directory that is no
            // longer in use.
            owner.directoryEditor.setEnabled(false, parent);
            owner.treeViewer.getControl().setEnabled(false);

            owner.setDirectoryControlsEnabled(owner.directoryControls, false);

            owner.treeViewer.setInput(null);
            owner.treeViewer.refresh();
        }

        // Runs in both branches so page completion follows the toggle.
        owner.updatePageStatus();
    }

    public void widgetDefaultSelected(SelectionEvent e)
    {
    }

}
