package org.mivinex.lua.ui.perspectives;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.mivinex.lua.ui.explorer.CocosExplorer;

/**
 * The Cocos perspective: the Cocos Explorer beside the editor area.
 */
public class CocosPerspectives implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
		layout.addView(CocosExplorer.VIEW_ID, IPageLayout.LEFT, 0.25f, layout.getEditorArea());
	}
}
