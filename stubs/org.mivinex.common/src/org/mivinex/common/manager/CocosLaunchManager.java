// Stand-in for org.mivinex.common's CocosLaunchManager (the outside common plug-in): finds the launch
// configuration and ports of a cocos project through the launcher of the language plug-in that handles it.
package org.mivinex.common.manager;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;

public class CocosLaunchManager {

	public interface ICocosLauncher {
		boolean canHandle(IProject project);

		boolean canHandle(ILaunchConfiguration configuration);

		void launchProject(IProject project, String mode);

		String getProjectNameByLaunchConfig(ILaunchConfiguration configuration);

		int getPlatformByLaunchConfig(ILaunchConfiguration configuration);

		void refreshConfigRuntime(ILaunchConfiguration configuration, IProject project, int platform);

		int getConsolePort(IProject project);

		int getDebugPort(IProject project);

		int getUploadPort(IProject project);
	}

	private static ICocosLauncher launcher(IProject project) {
		for (DecoupleManager manager : DecoupleManager.getManagers()) {
			ICocosLauncher launcher = manager.getCocosLauncherManager();
			if (launcher != null && launcher.canHandle(project)) {
				return launcher;
			}
		}
		throw new IllegalArgumentException("No Cocos launcher handles project " + project.getName());
	}

	private static ILaunchConfiguration[] configurations() {
		try {
			return DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations();
		} catch (CoreException e) {
			return new ILaunchConfiguration[0];
		}
	}

	// The first launch configuration of the project that a launcher handles, or null.
	public static ILaunchConfiguration getLaunchConfig(String projectName) {
		for (ILaunchConfiguration configuration : configurations()) {
			for (DecoupleManager manager : DecoupleManager.getManagers()) {
				ICocosLauncher launcher = manager.getCocosLauncherManager();
				if (launcher != null && launcher.canHandle(configuration)
						&& projectName.equals(launcher.getProjectNameByLaunchConfig(configuration))) {
					return configuration;
				}
			}
		}
		return null;
	}

	public static int getConsolePort(IProject project) {
		return launcher(project).getConsolePort(project);
	}

	public static int getUploadPort(IProject project) {
		return launcher(project).getUploadPort(project);
	}

	// platformCode: 1 = ios, 2 = mac, 3 = android, 4 = win32; updates every configuration of the project.
	public static void refreshConfigRuntime(IProject project, int platformCode) {
		ICocosLauncher launcher = launcher(project);
		for (ILaunchConfiguration configuration : configurations()) {
			if (launcher.canHandle(configuration)
					&& project.getName().equals(launcher.getProjectNameByLaunchConfig(configuration))) {
				launcher.refreshConfigRuntime(configuration, project, platformCode);
			}
		}
	}
}
