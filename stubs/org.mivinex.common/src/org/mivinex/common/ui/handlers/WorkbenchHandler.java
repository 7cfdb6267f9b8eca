// Stand-in for org.mivinex.common's WorkbenchHandler (the outside common plug-in): workbench helpers such as
// finding an open view. Not written yet.
package org.mivinex.common.ui.handlers;

import org.eclipse.ui.IViewPart;

public class WorkbenchHandler {

	public static final WorkbenchHandler instance = new WorkbenchHandler();

	public IViewPart findView(String viewId) {
		throw new UnsupportedOperationException("WorkbenchHandler.findView: the active-page view lookup is not written yet");
	}
}
