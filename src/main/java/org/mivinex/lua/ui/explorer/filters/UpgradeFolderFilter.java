/*
 * A viewer filter that hides the upgrade_bak resource in a project's root, matched by exact name.
 * The same name deeper in the tree, and every element that is not a resource, stay visible.
 */
package org.mivinex.lua.ui.explorer.filters;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 过滤掉项目根目录下名为 upgrade_bak 的文件夹元素
 */
public class UpgradeFolderFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IResource) {
			IResource resource = (IResource) element;
			IContainer cont = resource.getParent();
			// 过滤upgrade_bak
			if ("upgrade_bak".equals(resource.getName()) && cont instanceof IProject)
				return false;
		} else {
			return true;
		}
		return true;

	}

}
