/*
 * Forwards every edit of the bundle identifier field to NativeSourcesPage.updateValues, which
 * refreshes both stored values.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class BundleIdListener implements ModifyListener {
	final NativeSourcesPage page;

	BundleIdListener(final NativeSourcesPage page) {
		super();
		this.page = page;
	}

	public void modifyText(final ModifyEvent e) {
		page.updateValues();
	}
}
