// Stand-in for org.mivinex.common's Messages (the outside common plug-in): NLS texts of the common plug-in,
// loaded from messages.properties next to this class. Real.
package org.mivinex.common.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "org.mivinex.common.messages.messages";

	public static String andriod_use_adb_mode_tips;
	public static String android_runtime_can_not_get_devices_msg;
	public static String android_runtime_connect_err_msg;
	public static String android_runtime_device_is_offline_msg;
	public static String build_android_runtime;
	public static String build_ios_device_runtime;
	public static String build_ios_simulator_runtime;
	public static String build_mac_runtime;
	public static String build_project_runtimes_wizard_title;
	public static String build_runtime_desc;
	public static String build_runtime_select_platform;
	public static String build_win32_runtime;
	public static String create_native_config_android_link;
	public static String create_native_config_bid_saved;
	public static String create_native_config_ios_link;
	public static String create_native_config_moreinfo;
	public static String create_native_config_package_saved;
	public static String create_project_default_lua_name;
	public static String create_project_lua_description;
	public static String create_project_project_location;
	public static String create_project_project_location_tip;
	public static String create_project_project_name;
	public static String create_project_project_name_tip;
	public static String create_project_project_workspace;
	public static String create_project_project_workspace_tip;
	public static String create_project_title;
	public static String create_project_validate_project_name_none;
	public static String create_project_validate_project_path_ascii;
	public static String create_project_validate_project_path_none;
	public static String create_project_validate_project_project_name_exists;
	public static String create_project_validate_project_valid_name;
	public static String create_project_validate_project_valid_path;
	public static String create_project_validate_project_workspace_exists;
	public static String create_project_validate_res_location_not_exist;
	public static String create_project_validate_res_location_null;
	public static String create_project_validate_res_select;
	public static String invalid_anroid_path;
	public static String ios_simulator_device;
	public static String ios_simulator_runtime_connect_to_rt_msg;
	public static String label_android_sdk_version;
	public static String mac_runtime_is_running_but_cannot_access;
	public static String mac_runtime_not_run_normally;
	public static String preference_lua_desc;
	public static String preference_lua_path_error2;
	public static String publish_ios_config_certificates;
	public static String publish_ios_config_targets;
	public static String publish_ios_validate_targets;
	public static String publish_ios_validate_xcode_version;
	public static String remote_platform;
	public static String remote_runtime_connect_err_msg;
	public static String remote_runtime_tips;
	public static String remote_test_success;
	public static String runtime_config_bundle_android;
	public static String runtime_config_bundle_identifier;
	public static String runtime_config_bundle_identifier_tooltip;
	public static String runtime_config_bundle_ios;
	public static String runtime_config_bundle_package;
	public static String runtime_config_bundle_package_tooltip;
	public static String runtime_config_custom_project;
	public static String runtime_config_custom_project_tip;
	public static String runtime_config_custom_runtime_tip;
	public static String runtime_config_device;
	public static String runtime_config_height;
	public static String runtime_config_orientation;
	public static String runtime_config_orientation_landscape;
	public static String runtime_config_orientation_portrait;
	public static String runtime_config_project;
	public static String runtime_config_settings;
	public static String runtime_config_size;
	public static String runtime_config_title;
	public static String runtime_config_validate_android_sdk_platforms;
	public static String runtime_config_validate_android_sdk_platforms_none;
	public static String runtime_config_validate_bundle;
	public static String runtime_config_validate_certificates;
	public static String runtime_config_validate_framework_lua;
	public static String runtime_config_validate_package;
	public static String runtime_config_validate_project_name;
	public static String runtime_config_validate_size;
	public static String runtime_config_width;
	public static String runtime_not_exist_msg;
	public static String runtime_reset_host_ip_msg;
	public static String runtime_start_logic_task;
	public static String runtime_starting;
	public static String runtime_uploading_res_err_msg;
	public static String runtime_uploading_res_task;
	public static String select_runtime_label;
	public static String setting_ant_path_tip;
	public static String setting_jdk_path_tip;
	public static String setting_ndk_path_space;
	public static String setting_ndk_path_tip;
	public static String setting_sdk_path_tip;
	public static String target_ip_name;
	public static String warning_android;
	public static String welcome_page_check_cocosconsole;
	public static String welcome_page_content;
	public static String welcome_page_desc;
	public static String welcome_page_open_preference;
	public static String welcome_page_set_luapath;
	public static String welcome_page_title;
	public static String win32_runtime_is_running_but_cannot_access;
	public static String win32_runtime_not_run_normally;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
