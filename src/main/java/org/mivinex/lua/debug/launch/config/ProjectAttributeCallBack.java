/*
 * Gives ProjectManager the project name stored in a launch configuration, as the callback used
 * when reading launch history.
 */
package org.mivinex.lua.debug.launch.config;

import java.util.HashMap;

import org.mivinex.common.manager.ProjectManager;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

class ProjectAttributeCallBack implements ProjectManager.LaunchConfigAttributesCallBack {
	
	final CocosLuaLaunchConfigurationTabGroup group;
	
	ProjectAttributeCallBack(CocosLuaLaunchConfigurationTabGroup group) {
		this.group = group;
	}

	public String getAttribute(ILaunchConfigurationWorkingCopy work) {
		String projectName = null;
		try {
			projectName = work.getAttribute("project", "");
			// An empty direct attribute falls back to the project entry of argument_map. A
			// CoreException from either read is ignored, and the method returns whatever value was
			// already read, possibly null.
			if ("".equals(projectName)) {
				projectName = (String) work.getAttribute("argument_map", new HashMap()).get("project");
			}
		} catch (CoreException e) {
		}
		return projectName;
	}

}
