/*
 * Refreshes the page status when the Mac checkbox changes and mirrors its state into macEnabled,
 * which getMacEnabled reports only on the cocoa platform.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class MacSelectionListener implements SelectionListener {

	final RuntimeWizardPage page;

	MacSelectionListener(RuntimeWizardPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.validateSelection();
		page.macEnabled = page.macButton.getSelection();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

}
