/*
 * Refreshes the page status when the Win32 checkbox changes and mirrors its state into
 * win32Enabled, which getWin32Enabled reports only on the win32 platform.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class Win32SelectionListener implements SelectionListener {

	final RuntimeWizardPage page;

	Win32SelectionListener(RuntimeWizardPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.validateSelection();
		page.win32Enabled = page.win32Button.getSelection();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

}
