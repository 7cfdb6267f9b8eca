/*
 * Asks the tab to schedule its update job on every change to a path or device text it is attached
 * to.
 */
package org.mivinex.lua.debug.launch.config;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class UpdateModifyListener implements ModifyListener {
		final LuaRemoteLaunchTab tab;
		UpdateModifyListener(	final LuaRemoteLaunchTab tab){
			this.tab=tab;
		}
		public void modifyText(final ModifyEvent e) {
			tab.scheduleUpdateJob();
		}
	}
