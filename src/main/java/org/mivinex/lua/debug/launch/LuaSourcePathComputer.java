/*
 * Builds the source lookup path of a Cocos Lua launch as one project source container for the
 * project that the launch configuration names.
 */
package org.mivinex.lua.debug.launch;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;

/**
 * Sources of a Cocos Lua launch: the configuration's project and the projects it references.
 */
public class LuaSourcePathComputer implements ISourcePathComputerDelegate {

	public ISourceContainer[] computeSourceContainers(ILaunchConfiguration configuration, IProgressMonitor monitor)
			throws CoreException {
		// The empty default means a configuration without the project attribute still yields a
		// name instead of throwing.
		String projectName = configuration.getAttribute(LaunchAttributeKeys.LE_PROJECT, "");
		// The workspace root hands back a project handle even when no such project exists, so an
		// unknown name still gives a container.
		return new ISourceContainer[] {
				new LuaProjectSourceContainer(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName), true) };
	}
}
