// Stand-in for the Lua project nature (org.eclipse.koneki.ldt.nature) of the outside Lua tools:
// marks a project as a Lua project; it adds no builder.
package org.mivinex.ldt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class LuaNature implements IProjectNature {
	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
