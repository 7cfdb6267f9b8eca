/*
 * Revalidates the page on every edit of the height field, which updates its error message and
 * completion state.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class HeightListener implements ModifyListener {

	final RuntimeConfigPage page;

	HeightListener(RuntimeConfigPage page) {
		this.page = page;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		page.validate();
	}
}
