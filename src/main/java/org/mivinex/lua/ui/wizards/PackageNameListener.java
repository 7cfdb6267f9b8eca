/*
 * Forwards every edit of the package name field to NativeSourcesPage.updateValues, so the stored
 * values follow what the user types.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PackageNameListener implements ModifyListener {
	final NativeSourcesPage page;

	PackageNameListener(final NativeSourcesPage page) {
		super();
		this.page = page;
	}

	@Override
	public void modifyText(final ModifyEvent e) {
		page.updateValues();
	}
}
