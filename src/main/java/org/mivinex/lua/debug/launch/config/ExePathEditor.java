/*
 * Specializes the runtime path editor so its browse dialog lists files with the exe extension and
 * shows an EXE-specific prompt.
 */
package org.mivinex.lua.debug.launch.config;

import org.mivinex.lua.debug.launch.Messages;
import org.eclipse.swt.widgets.Composite;

class ExePathEditor extends RuntimePathEditor{

	public ExePathEditor(LuaRemoteLaunchTab owner, final String name, final String labelText,
			Composite parent) {
		super(owner, name, labelText, parent);
	}

	public String fileExtension(){
		return "exe";
	}

	public String message() {
		return Messages.select_exe_for_runtime;
	}

}
