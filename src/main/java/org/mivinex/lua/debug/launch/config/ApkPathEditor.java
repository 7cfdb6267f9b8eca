/*
 * Specializes the runtime path editor so its browse dialog lists files with the apk extension and
 * shows an APK-specific prompt.
 */
package org.mivinex.lua.debug.launch.config;

import org.mivinex.lua.debug.launch.Messages;
import org.eclipse.swt.widgets.Composite;

class ApkPathEditor extends RuntimePathEditor {

	public ApkPathEditor(LuaRemoteLaunchTab owner,final String name, final String labelText,	Composite parent) {
		super(owner, name, labelText, parent);
	}

	public String fileExtension(){
		return "apk";
	}

	public String message(){
		return Messages.select_apk_for_runtime;
	}

}
