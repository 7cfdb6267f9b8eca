package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkingSet;

/**
 * A section to select a working set.
 */
public interface WorkingSetSection
{

    /**
     * Creates the control.
     * 
     * @param parent
     *            the parent composite
     */
    public abstract void createControl(Composite parent);

    /**
     * Sets the working sets for this configuration block.
     * 
     * @param workingSets
     *            the working sets
     */
    public abstract void setWorkingSets(IWorkingSet[] workingSets);

    /**
     * Returns the currently selected working sets from this configuration
     * block.
     * 
     * @return array of selected working sets
     */
    public IWorkingSet[] getSelectedWorkingSets();

}
