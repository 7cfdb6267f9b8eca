/*
 * Moves the remote host combo to the first entry that starts with the edited text; changes coming
 * from a widget other than a Text are ignored.
 */
package org.mivinex.lua.debug.launch.config;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

class HostTextModifyListener implements ModifyListener {
		final LuaRemoteLaunchTab tab;
		HostTextModifyListener(	final LuaRemoteLaunchTab tab){
			this.tab=tab;
		}
		public void modifyText(final ModifyEvent e) {
			String prefix = "";
			if (e.getSource() instanceof Text) {
				prefix = ((Text) e.getSource()).getText();
				tab.selectHostByPrefix(prefix);
			}
		}
	}
