// Stand-in for org.mivinex.dltk's ScriptProject (the outside DLTK script model framework): the handle of
// a workspace project in the script model.
package org.mivinex.dltk.internal.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.mivinex.dltk.core.IBuildpathEntry;
import org.mivinex.dltk.core.IProjectFragment;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.core.ModelException;

public class ScriptProject implements IScriptProject {
	private final IProject project;

	public ScriptProject(IProject project) {
		this.project = project;
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public IScriptProject getScriptProject() {
		return this;
	}

	@Override
	public IResource getResource() {
		return project;
	}

	@Override
	public IBuildpathEntry[] getRawBuildpath() throws ModelException {
		throw new UnsupportedOperationException("ScriptProject.getRawBuildpath: reading the project's .buildpath is not written");
	}

	@Override
	public void setRawBuildpath(IBuildpathEntry[] entries, IProgressMonitor monitor) throws ModelException {
		throw new UnsupportedOperationException("ScriptProject.setRawBuildpath: writing the project's .buildpath is not written");
	}

	public IProjectFragment[] getAllProjectFragments() throws ModelException {
		throw new UnsupportedOperationException("ScriptProject.getAllProjectFragments: resolving the buildpath into fragments is not written");
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(project)) {
			return adapter.cast(project);
		}
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	// Handles are created anew by DLTKCore.create, so two handles of one project must be equal.
	@Override
	public boolean equals(Object o) {
		return o instanceof ScriptProject && ((ScriptProject) o).project.equals(project);
	}

	@Override
	public int hashCode() {
		return project.hashCode();
	}

	@Override
	public String toString() {
		return project.getName();
	}
}
