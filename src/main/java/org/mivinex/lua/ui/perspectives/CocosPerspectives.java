package org.mivinex.lua.ui.perspectives;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.mivinex.lua.ui.explorer.CocosExplorer;

/**
 * The Cocos perspective: the Cocos Explorer beside the editor area, and the Run menu for launching a
 * project.
 */
public class CocosPerspectives implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
		// 0.25f gives the explorer a quarter of the editor area's space on its left; the editor
		// keeps the rest.
		layout.addView(CocosExplorer.VIEW_ID, IPageLayout.LEFT, 0.25f, layout.getEditorArea());
		layout.addActionSet(IDebugUIConstants.LAUNCH_ACTION_SET);
	}
}
