// Stand-in for org.mivinex.dltk's BuildPathContainer (the outside DLTK script explorer): the tree node
// that groups a script project's buildpath containers.
package org.mivinex.dltk.internal.ui.scriptview;

import org.mivinex.dltk.core.IScriptProject;

public class BuildPathContainer {
	private final IScriptProject project;

	public BuildPathContainer(IScriptProject project) {
		this.project = project;
	}

	public IScriptProject getScriptProject() {
		return project;
	}
}
