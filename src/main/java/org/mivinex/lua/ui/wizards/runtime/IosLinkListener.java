/*
 * Forwards a click on the page's iosSavedLink to openIosLink, which launches the link text from
 * Messages; a default selection is ignored.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class IosLinkListener implements SelectionListener {

	final RuntimeConfigPage page;

	IosLinkListener(RuntimeConfigPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.openIosLink();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
