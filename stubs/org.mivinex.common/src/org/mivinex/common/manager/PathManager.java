// Stand-in for org.mivinex.common's PathManager (the outside common plug-in): paths of the engine and of a
// project's config files. The paths are not worked out yet.
package org.mivinex.common.manager;

import org.eclipse.core.resources.IProject;

public class PathManager {

	public static final PathManager instance = new PathManager();

	public String getProjectConfigPath(IProject project) {
		throw new UnsupportedOperationException("PathManager.getProjectConfigPath: the config.json location is not written yet");
	}

	public String getLUAEnginePath() {
		throw new UnsupportedOperationException("PathManager.getLUAEnginePath: the engine path preference lookup is not written yet");
	}

	public String getLUAConfigPath() {
		throw new UnsupportedOperationException("PathManager.getLUAConfigPath: the Lua template config location is not written yet");
	}

	public String getProjectVersionConfigPath(IProject project) {
		throw new UnsupportedOperationException("PathManager.getProjectVersionConfigPath: the project settings location is not written yet");
	}

	public String getCocosProjectConfigPath(IProject project) {
		throw new UnsupportedOperationException("PathManager.getCocosProjectConfigPath: the .cocos-project.json location is not written yet");
	}
}
