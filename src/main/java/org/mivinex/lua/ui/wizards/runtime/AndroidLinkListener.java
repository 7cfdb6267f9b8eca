/*
 * Forwards a click on the page's androidSavedLink to RuntimeConfigPage.openAndroidLink, which
 * launches the link text from Messages; a default selection does nothing.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class AndroidLinkListener implements SelectionListener {

	final RuntimeConfigPage page;

	AndroidLinkListener(RuntimeConfigPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.openAndroidLink();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
