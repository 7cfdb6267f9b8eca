/*
 * Points the runtime path editor's browse dialog at the project's runtime/mac folder, lists app
 * bundles and shows a Mac-specific prompt.
 */
package org.mivinex.lua.debug.launch.config;

import org.mivinex.lua.debug.launch.Messages;
import org.eclipse.swt.widgets.Composite;

class MacAppPathEditor extends RuntimePathEditor {

	public MacAppPathEditor(LuaRemoteLaunchTab owner, final String name,
			final String labelText, Composite parent) {
		super(owner, name, labelText, parent);
	}

	/**
	 * Replaces the base folder "runtime" with its mac subfolder.
	 */
	public String runtimeFolder() {
		return "runtime/mac";
	}

	public String fileExtension() {
		return "app";
	}

	public String message() {
		return Messages.select_mac_app_for_runtime;
	}

}
