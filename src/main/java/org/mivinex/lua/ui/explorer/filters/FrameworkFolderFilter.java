/*
 * A viewer filter that hides any resource, file or folder, named exactly frameworks whose parent
 * is a project. A nested src/frameworks stays visible because its parent is a folder, and elements
 * that are not resources always pass.
 */
package org.mivinex.lua.ui.explorer.filters;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 过滤掉项目根目录下名为 frameworks 的文件夹元素
 */
public class FrameworkFolderFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IResource) {
			IResource resource = (IResource) element;
			IContainer cont = resource.getParent();
			// 过滤framework
			if ("frameworks".equals(resource.getName()) && cont instanceof IProject)
				return false;
		} else {
			return true;
		}
		return true;
	}

}
