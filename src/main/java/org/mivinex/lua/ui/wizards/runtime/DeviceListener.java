/*
 * On device selection, refills and enables or disables the size fields first, so the following
 * validate reads the new size.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeviceListener extends SelectionAdapter {

	final RuntimeConfigPage page;

	DeviceListener(RuntimeConfigPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.updateSizeFields();
		page.validate();
	}

}
