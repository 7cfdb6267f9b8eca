/*
 * Keeps the Android row in step with its radio button: both the details composite and its nested
 * host composite follow the button's state, and selecting the button picks the host address again.
 */
package org.mivinex.lua.debug.launch.config;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

class AndroidSelectionListener implements SelectionListener {

		final LuaRemoteLaunchTab		tab;
		private final Composite	detailsComposite;
		private final Button	runtimeButton;
		private final Composite	hostComposite;

		AndroidSelectionListener(final LuaRemoteLaunchTab tab, final Composite detailsComposite,
				final Button runtimeButton, Composite hostComposite) {
			this.tab = tab;
			this.detailsComposite = detailsComposite;
			this.runtimeButton = runtimeButton;
			this.hostComposite = hostComposite;
		}

		public void widgetSelected(final SelectionEvent e) {
			tab.setChildrenEnabled(detailsComposite, runtimeButton.getSelection());
			tab.setChildrenEnabled(hostComposite, runtimeButton.getSelection());

			if (runtimeButton.getSelection()) {
				// Restores the saved Android host, or falls back to the first non-loopback
				// address.
				tab.selectSavedItem(tab.androidHostCombo, "android", "android.host");
			}
		}

		public void widgetDefaultSelected(final SelectionEvent e) {
		}
	}
