/*
 * Resets the shared selection counter and the listener-registered flag when the dialog shell is
 * disposed, so the next dialog starts fresh.
 */
package org.mivinex.lua.debug.launch.config;

import org.mivinex.common.CommonConstants;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeResetListener implements DisposeListener {
	
	final CocosLuaLaunchConfigurationTabGroup group;
	
	DisposeResetListener(CocosLuaLaunchConfigurationTabGroup group) {
		this.group = group;
	}

	public void widgetDisposed(DisposeEvent e) {
		CommonConstants.InitialSelectionCount.reset();
		CocosLuaLaunchConfigurationTabGroup.listenerRegistered = false;
	}

}
