/*
 * Asks the tab to schedule its update job on any selection; ordinary selection is forwarded to the
 * default-selection handler so both kinds share one path.
 */
package org.mivinex.lua.debug.launch.config;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class UpdateSelectionListener implements SelectionListener {
		final LuaRemoteLaunchTab tab;
		UpdateSelectionListener(	final LuaRemoteLaunchTab tab){
			super();
			this.tab=tab;
		}
		public void widgetSelected(final SelectionEvent e) {
			widgetDefaultSelected(e);
		}

		public void widgetDefaultSelected(final SelectionEvent e) {
			tab.scheduleUpdateJob();
		}
	}
