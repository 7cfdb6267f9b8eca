/*
 * Copies the target chosen in the target combo into the page's target field on each selection
 * change, so getTarget reports the current choice.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class TargetSelectionListener implements SelectionListener {

    final RuntimeWizardPage page;

    TargetSelectionListener(RuntimeWizardPage page) {
        this.page = page;
    }

    @Override
	public void widgetSelected(SelectionEvent e) {
        page.target = page.targetCombo.getItem(page.targetCombo.getSelectionIndex());
    }

    @Override
	public void widgetDefaultSelected(SelectionEvent e) {

    }
}
