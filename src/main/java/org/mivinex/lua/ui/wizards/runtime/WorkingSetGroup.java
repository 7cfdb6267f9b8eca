/*
 * Wraps an Eclipse WorkingSetConfigurationBlock in a titled group so that wizard pages can offer
 * working-set selection through the WorkingSetSection interface. The constructor sets the block up
 * for script and resource working sets, with dialog settings from DLTKUIPlugin. createControl must
 * run before the block has widgets, and the setter and getter pass straight through to the block.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.mivinex.dltk.ui.DLTKUIPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.dialogs.WorkingSetConfigurationBlock;

/**
 * A Group to configure working sets.
 */
public final class WorkingSetGroup implements WorkingSetSection
{
    private final WorkingSetConfigurationBlock configBlock;

    public WorkingSetGroup()
    {
        // These page IDs decide which kinds of working set the block lets the user pick or create.
        String[] workingSetIDs = { "org.mivinex.dltk.ui.ScriptWorkingSetPage", "org.eclipse.ui.resourceWorkingSetPage" }; //$NON-NLS-1$ //$NON-NLS-2$
        // The dialog settings give the block a place to store its recent working-set choices
        // between wizard runs.
        configBlock = new WorkingSetConfigurationBlock(workingSetIDs, DLTKUIPlugin.getDefault().getDialogSettings());
    }

    @Override
    public void createControl(Composite parent)
    {
        Group workingSetGroup = new Group(parent, SWT.NONE);
        workingSetGroup.setFont(parent.getFont());
        workingSetGroup.setText("Working Set"); //$NON-NLS-1$
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        workingSetGroup.setLayoutData(data);
        workingSetGroup.setLayout(new GridLayout(3, false));
        // This layout data replaces the one set just above: the group fills its cell, grabs extra
        // width and spans three columns and two rows of the parent grid.
        workingSetGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 2));

        configBlock.createContent(workingSetGroup);
    }

    @Override
    public void setWorkingSets(IWorkingSet[] setting)
    {
        configBlock.setWorkingSets(setting);
    }

    @Override
    public IWorkingSet[] getSelectedWorkingSets()
    {
        return configBlock.getSelectedWorkingSets();
    }
}
