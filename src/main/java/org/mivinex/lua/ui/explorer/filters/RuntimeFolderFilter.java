/*
 * A viewer filter that hides a resource named runtime, matched case-sensitively, when it sits
 * directly under a project. Other resources and elements that are not resources pass.
 */
package org.mivinex.lua.ui.explorer.filters;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 过滤掉项目根目录下名为 runtime 的文件夹元素
 * 
 */
public class RuntimeFolderFilter extends ViewerFilter {
	public static final String RUNTIME_FOLDER = "runtime";

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IResource) {
			IResource resource = (IResource) element;
			IContainer cont = resource.getParent();
			// 过滤runtime
			if (RUNTIME_FOLDER.equals(resource.getName()) && cont instanceof IProject)
				return false;
		} else {
			return true;
		}
		return true;
	}

}
