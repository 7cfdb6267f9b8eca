/*
 * On each edit of bundleIdentifierText, copies its text into the page's bundleIdentifier field
 * before revalidating, keeping getBundleIdentifier current.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class BundleIdentifierListener implements ModifyListener {

	final RuntimeConfigPage page;

	BundleIdentifierListener(RuntimeConfigPage page) {
		this.page = page;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		page.bundleIdentifier = page.bundleIdentifierText.getText();
		page.validate();
	}
}
