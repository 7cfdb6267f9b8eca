// Stand-in for the Cocos project nature (org.mivinex.cocosproject) of the outside common plug-in:
// marks a project as a Cocos project; it adds no builder.
package org.mivinex.common;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class CocosProjectNature implements IProjectNature {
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
