/*
 * Revalidates the page on every edit of the width field, which updates its error message and
 * completion state.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class WidthListener implements ModifyListener {

	final RuntimeConfigPage page;

	WidthListener(RuntimeConfigPage page) {
		this.page = page;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		page.validate();
	}

}
