// Stand-in for org.mivinex.dltk's ProjectFragment (the outside DLTK script model framework): the handle
// of a source root (a folder) of a script project.
package org.mivinex.dltk.internal.core;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.mivinex.dltk.core.IModelElementVisitor;
import org.mivinex.dltk.core.IProjectFragment;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.core.ModelException;

/**
 * Wraps one project folder as a fragment whose accept walks it depth-first, giving the visitor a
 * SourceModule for each .lua file; other files are skipped, and equality follows the folder.
 */
public class ProjectFragment implements IProjectFragment {
	private final IScriptProject project;
	private final IResource resource;

	public ProjectFragment(IScriptProject project, IResource resource) {
		this.project = project;
		this.resource = resource;
	}

	@Override
	public String getElementName() {
		return resource.getName();
	}

	@Override
	public void accept(IModelElementVisitor visitor) throws ModelException {
		if (visitor.visit(this)) {
			visitModules((IContainer) resource, visitor);
		}
	}

	// Visits a source module for each .lua file below the folder.
	private void visitModules(IContainer folder, IModelElementVisitor visitor) throws ModelException {
		try {
			for (IResource member : folder.members()) {
				if (member instanceof IContainer) {
					visitModules((IContainer) member, visitor);
				} else if ("lua".equals(member.getFileExtension())) {
					visitor.visit(new SourceModule((IFile) member));
				}
			}
		} catch (CoreException e) {
			throw new ModelException(e.getStatus());
		}
	}

	@Override
	public IScriptProject getScriptProject() {
		return project;
	}

	@Override
	public IResource getResource() {
		return resource;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(resource)) {
			return adapter.cast(resource);
		}
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ProjectFragment && ((ProjectFragment) o).resource.equals(resource);
	}

	@Override
	public int hashCode() {
		return resource.hashCode();
	}
}
