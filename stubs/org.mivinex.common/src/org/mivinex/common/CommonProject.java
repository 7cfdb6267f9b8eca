// Stand-in for org.mivinex.common's CommonProject (the outside common plug-in): locates the native (proj.*) and
// runtime folders of a cocos project. The lookups are not written yet.
package org.mivinex.common;

import org.eclipse.core.resources.IProject;

public class CommonProject {

	public enum PlatformMode {
		IOS_MAC_PLATFORM, ANDROID_PLATFORM, WIN32_PLATFORM, LINUX_PLATFORM
	}

	public static String getProjectName(IProject project) {
		throw new UnsupportedOperationException("CommonProject.getProjectName: reading the cocos project name is not written yet");
	}

	public static String getNativeProjectPathByPlatform(IProject project, PlatformMode mode) {
		throw new UnsupportedOperationException("CommonProject.getNativeProjectPathByPlatform: the native project lookup is not written yet");
	}

	public static String getRuntimePathByPlatform(IProject project, PlatformMode mode) {
		throw new UnsupportedOperationException("CommonProject.getRuntimePathByPlatform: the runtime folder lookup is not written yet");
	}
}
