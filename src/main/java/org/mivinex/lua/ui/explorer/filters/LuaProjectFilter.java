/*
 * A viewer filter that keeps only elements of open projects that carry the Koneki LDT nature.
 * Elements of closed projects are always shown, because a closed project's natures cannot be
 * queried.
 */
package org.mivinex.lua.ui.explorer.filters;

import org.mivinex.dltk.core.IModelElement;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 过滤显示在explore view窗口的element[] 不是cocos lua projects
 * 
 */
public class LuaProjectFilter extends ViewerFilter {
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IModelElement) {
			if (!((IModelElement) element).getScriptProject().getProject().isOpen())
				return true;
			try {
				return ((IModelElement) element).getScriptProject().getProject().hasNature("org.eclipse.koneki.ldt.nature");
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		if (element instanceof IResource) {
			if (!((IResource) element).getProject().getProject().isOpen())
				return true;
			try {
				return ((IResource) element).getProject().hasNature("org.eclipse.koneki.ldt.nature");
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

}
