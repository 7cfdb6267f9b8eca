/*
 * Copies the chosen Android platform name from the version combo into the page's androidSdkVersion
 * field, which getAndroidSDKVersion later reports, turning empty into null.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class AndroidVersionSelectionListener implements SelectionListener {

	final RuntimeWizardPage page;

	AndroidVersionSelectionListener(RuntimeWizardPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.androidSdkVersion = page.androidVersionCombo
				.getItem(page.androidVersionCombo.getSelectionIndex());
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

}
