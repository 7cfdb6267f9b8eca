/*
 * Revalidates on every title edit; validate then copies the trimmed title into the config if the
 * format check passes.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TitleNameListener implements ModifyListener {

	final RuntimeConfigPage page;

	TitleNameListener(RuntimeConfigPage page) {
		this.page = page;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		page.validate();
	}

}
