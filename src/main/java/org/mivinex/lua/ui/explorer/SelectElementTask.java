/*
 * A Runnable posted to the display that expands the target element in the explorer's tree and then
 * makes it the only selection.
 */
package org.mivinex.lua.ui.explorer;

import org.eclipse.jface.viewers.StructuredSelection;

class SelectElementTask implements Runnable {
	final CocosExplorer explorer;
	private final Object target;
	SelectElementTask(CocosExplorer explorer,Object element){
		this.explorer=explorer;
		this.target=element;
	}

	@Override
	public void run() {
		explorer.getTreeViewer().setExpandedState(target, true);
		explorer.getTreeViewer().setSelection(new StructuredSelection(target));
	}
}
