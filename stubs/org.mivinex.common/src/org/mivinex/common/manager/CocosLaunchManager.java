// Stand-in for org.mivinex.common's CocosLaunchManager (the outside common plug-in): finds the launch
// configuration and ports of a cocos project, and defines the launcher contract plug-ins implement.
package org.mivinex.common.manager;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;

public class CocosLaunchManager {

	public interface ICocosLauncher {
		boolean canHandle(IProject project);

		boolean canHandle(ILaunchConfiguration configuration);

		void launchProject(IProject project, String mode);

		String getProjectNameByLaunchConfig(ILaunchConfiguration configuration);

		int getPlatformByLaunchConfig(ILaunchConfiguration configuration);

		void refreshConfigRuntime(ILaunchConfiguration configuration, IProject project, int platform);

		int getDebugPort(IProject project);

		int getUploadPort(IProject project);
	}

	public static ILaunchConfiguration getLaunchConfig(String projectName) {
		throw new UnsupportedOperationException("CocosLaunchManager.getLaunchConfig: the launch configuration lookup is not written yet");
	}

	public static int getConsolePort(IProject project) {
		throw new UnsupportedOperationException("CocosLaunchManager.getConsolePort: the launcher registry is not written yet");
	}

	public static int getUploadPort(IProject project) {
		throw new UnsupportedOperationException("CocosLaunchManager.getUploadPort: the launcher registry is not written yet");
	}

	// platformCode: 1 = ios, 2 = mac, 3 = android, 4 = win32
	public static void refreshConfigRuntime(IProject project, int platformCode) {
		throw new UnsupportedOperationException("CocosLaunchManager.refreshConfigRuntime: updating launch configurations is not written yet");
	}
}
