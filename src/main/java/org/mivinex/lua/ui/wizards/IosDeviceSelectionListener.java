/*
 * Handles the iOS device checkbox. Checking it first runs the Xcode, certificate and target
 * validation and stops if that reports failure; otherwise the page status is refreshed and the
 * device controls follow the checkbox.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class IosDeviceSelectionListener implements SelectionListener {

	final RuntimeWizardPage page;

	IosDeviceSelectionListener(RuntimeWizardPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		boolean selection = page.iosDeviceButton.getSelection();
		if (selection && !page.runIosValidation()) {
			return;
		}

		page.validateSelection();
		page.setIosDeviceEnabled(selection);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
