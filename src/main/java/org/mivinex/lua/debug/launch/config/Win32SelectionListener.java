/*
 * Enables or disables every direct child of the Windows row's details composite to match its radio
 * button whenever the button reports a selection.
 */
package org.mivinex.lua.debug.launch.config;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

class Win32SelectionListener implements SelectionListener {

		final LuaRemoteLaunchTab		tab;
		private final Composite	detailsComposite;
		private final Button	runtimeButton;

		Win32SelectionListener(final LuaRemoteLaunchTab tab, final Composite detailsComposite,
				final Button runtimeButton) {
			this.tab = tab;
			this.detailsComposite = detailsComposite;
			this.runtimeButton = runtimeButton;
		}

		/**
		 * Reads the button's state rather than the event, so the hand-fired events from
		 * restoreWidgets work too.
		 */
		public void widgetSelected(final SelectionEvent e) {
			tab.setChildrenEnabled(detailsComposite, runtimeButton.getSelection());
		}

		public void widgetDefaultSelected(final SelectionEvent e) {
		}
	}
