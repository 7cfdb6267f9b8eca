/*
 * Fills the public static String fields with the localized texts of the Cocos Lua launch UI, each
 * from the bundle key that has the same name as the field.
 */
package org.mivinex.lua.debug.launch;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the Cocos Lua launch tab and its runtime path editors.
 */
public class Messages extends NLS {
	/**
	 * Renaming a field needs the same rename of its key in this bundle, or that field gets no
	 * text.
	 */
	private static final String BUNDLE_NAME = "org.mivinex.lua.debug.launch.messages"; //$NON-NLS-1$
	public static String remoteTab_title;
	public static String please_specify_args;
	public static String can_not_get_ip_on_pc_msg;
	public static String select_project_first;
	public static String select_a_valid_project;
	public static String select_runtime;
	public static String select_a_valid_runtime;
	public static String host_ip_tips;
	public static String host_ip_label;
	public static String runtime_path_label;
	public static String select_apk_for_runtime;
	public static String select_exe_for_runtime;
	public static String select_ios_app_for_runtime;
	public static String select_mac_app_for_runtime;
	public static String runtime_must_be_setted;
	public static String browse_label;
	public static String runtime_selection_label;

	static {
		// Runs once when the class loads, so every field is set before any caller reads it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
