// Stand-in for org.mivinex.common's WorkbenchHandler (the outside common plug-in): workbench helpers such as
// finding an open view.
package org.mivinex.common.ui.handlers;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class WorkbenchHandler {

	public static final WorkbenchHandler instance = new WorkbenchHandler();

	// The view with this id in the active window's active page, or null.
	public IViewPart findView(String viewId) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		return page == null ? null : page.findView(viewId);
	}
}
