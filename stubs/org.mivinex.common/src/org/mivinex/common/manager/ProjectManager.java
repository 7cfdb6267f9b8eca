// Stand-in for org.mivinex.common's ProjectManager (the outside common plug-in): project lookup and the launch
// history of a project. The lookups are not written yet.
package org.mivinex.common.manager;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class ProjectManager {

	public interface LaunchConfigAttributesCallBack {
		String getAttribute(ILaunchConfigurationWorkingCopy work);
	}

	// Returns null when no such project exists.
	public static IProject getProjectByName(String name) {
		throw new UnsupportedOperationException("ProjectManager.getProjectByName: the workspace project lookup is not written yet");
	}

	public static IProject getCurrentProject() {
		throw new UnsupportedOperationException("ProjectManager.getCurrentProject: finding the selected project is not written yet");
	}

	public static ILaunchConfiguration[] getCompleteLaunchHistory(IProject project, LaunchConfigAttributesCallBack callBack,
			String launchGroupId) {
		throw new UnsupportedOperationException("ProjectManager.getCompleteLaunchHistory: reading the launch history is not written yet");
	}
}
