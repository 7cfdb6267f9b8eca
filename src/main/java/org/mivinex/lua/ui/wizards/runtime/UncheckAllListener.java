/*
 * Clears every check mark in the import tree when its button is selected, because setting an empty
 * checked-elements array unchecks all items at once.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class UncheckAllListener implements SelectionListener
{

    final DirectoryImportPage owner;

    UncheckAllListener(DirectoryImportPage owner)
    {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e)
    {
        owner.resourceTree.setCheckedElements(new Object[] {});
    }

    public void widgetDefaultSelected(SelectionEvent e)
    {
    }

}
