// Stand-in for org.mivinex.common's PathManager (the outside common plug-in): paths of the engine and of a
// project's config files.
package org.mivinex.common.manager;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.mivinex.common.CommonPlugin;

public class PathManager {

	public static final PathManager instance = new PathManager();

	// the project's config.json
	public String getProjectConfigPath(IProject project) {
		return project.getLocation().append("config.json").toOSString();
	}

	// the engine folder chosen on the Lua preference page, "" when none
	public String getLUAEnginePath() {
		return CommonPlugin.getDefault().getPreferenceStore().getString("org.mivinex.common.lua_engine_path");
	}

	// the config.json of the engine's Lua project template
	public String getLUAConfigPath() {
		return getLUAEnginePath() + File.separator + "templates" + File.separator + "lua-template-default"
				+ File.separator + "config.json";
	}

	public String getProjectVersionConfigPath(IProject project) {
		return project.getLocation().append(".settings").append("version.json").toOSString();
	}

	public String getCocosProjectConfigPath(IProject project) {
		return project.getLocation().append(".cocos-project.json").toOSString();
	}
}
