/*
 * Points the runtime path editor's browse dialog at the project's runtime/ios folder, lists app
 * bundles and shows an iOS-specific prompt.
 */
package org.mivinex.lua.debug.launch.config;

import org.mivinex.lua.debug.launch.Messages;
import org.eclipse.swt.widgets.Composite;

class IosAppPathEditor extends RuntimePathEditor {

	public IosAppPathEditor(LuaRemoteLaunchTab owner, final String name,
			final String labelText, Composite parent) {
		super(owner, name, labelText, parent);
	}

	/**
	 * Replaces the base folder "runtime" with its ios subfolder.
	 */
	public String runtimeFolder() {
		return "runtime/ios";
	}

	public String fileExtension() {
		return "app";
	}

	public String message() {
		return Messages.select_ios_app_for_runtime;
	}

}
