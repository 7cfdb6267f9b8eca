/*
 * A viewer filter that hides model elements and workspace resources whose owning project is
 * closed, and shows every element of any other type.
 */
package org.mivinex.lua.ui.explorer.filters;

import org.mivinex.dltk.core.IModelElement;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ClosedProjectFilter extends ViewerFilter {
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IModelElement) {
			return ((IModelElement)element).getScriptProject().getProject().isOpen();
		} else if (element instanceof IResource) {
			return ((IResource)element).getProject().isOpen();
		} else {
			return true;
		}
	}
}
