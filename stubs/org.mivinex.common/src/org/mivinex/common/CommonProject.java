// Stand-in for org.mivinex.common's CommonProject (the outside common plug-in): locates the native (proj.*) and
// runtime folders of a cocos project, in the layout the engine's project templates use.
package org.mivinex.common;

import org.eclipse.core.resources.IProject;

public class CommonProject {

	public enum PlatformMode {
		IOS_MAC_PLATFORM("proj.ios_mac", "ios"), ANDROID_PLATFORM("proj.android", "android"),
		WIN32_PLATFORM("proj.win32", "win32"), LINUX_PLATFORM("proj.linux", "linux");

		private final String nativeFolder;
		private final String runtimeFolder;

		PlatformMode(String nativeFolder, String runtimeFolder) {
			this.nativeFolder = nativeFolder;
			this.runtimeFolder = runtimeFolder;
		}
	}

	public static String getProjectName(IProject project) {
		return project.getName();
	}

	// <project>/frameworks/runtime-src/proj.<platform>
	public static String getNativeProjectPathByPlatform(IProject project, PlatformMode mode) {
		return project.getLocation().append("frameworks/runtime-src").append(mode.nativeFolder).toOSString();
	}

	// <project>/runtime/<platform>
	public static String getRuntimePathByPlatform(IProject project, PlatformMode mode) {
		return project.getLocation().append("runtime").append(mode.runtimeFolder).toOSString();
	}
}
