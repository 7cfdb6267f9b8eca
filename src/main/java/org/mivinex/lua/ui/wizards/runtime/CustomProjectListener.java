/*
 * Keeps the custom-project fields in step with the page's checkbox. Each click enables or disables
 * both identifier labels, both text fields and both saved-info links together, and records the
 * state in customRuntime, which checkCustomRuntime returns.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class CustomProjectListener implements SelectionListener {

	final RuntimeConfigPage page;

	CustomProjectListener(RuntimeConfigPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		boolean selection = page.customProjectButton.getSelection();
		page.iosBundleLabel.setEnabled(selection);
		page.androidPackageLabel.setEnabled(selection);
		page.bundleIdentifierText.setEnabled(selection);
		page.iosSavedLink.setEnabled(selection);
		page.packageNameText.setEnabled(selection);
		page.androidSavedLink.setEnabled(selection);
		page.customRuntime = selection;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

}
