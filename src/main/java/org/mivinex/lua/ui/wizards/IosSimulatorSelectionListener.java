/*
 * Refreshes the page status when the iOS simulator checkbox changes and mirrors its state into
 * iosEnabled, which getIosEnabled reports only on the cocoa platform.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class IosSimulatorSelectionListener implements SelectionListener {

	final RuntimeWizardPage page;

	IosSimulatorSelectionListener(RuntimeWizardPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.validateSelection();
		page.iosEnabled = page.iosSimulatorButton.getSelection();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
