package org.mivinex.lua;

/**
 * Defines the IDs for all images used by this plug-in.
 */
public interface PluginImages {

	/**
	 * Paths are relative to the plug-in bundle root and also serve as the image registry keys.
	 */
	public static final String LUA_WIZARD_BAN = "icons/obj16/new_proj_wizard_title.png";
	public static final String LUA_ATTACH_MAINTAB = "icons/obj16/lua_attach_maintab.gif";
	public static final String RUNTIME_BUILDER_TITLE_IMAGE = "icons/RuntimeBuilderWizardTitleImage.png";
	public static final String NEW_FILE_WIZARD_ICON = "icons/lua_newfile_wizard_icon.png";		// 新建文件的宣传图标
	
}
