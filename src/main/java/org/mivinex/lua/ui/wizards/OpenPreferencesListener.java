/*
 * Opens the workbench preference dialog, limited to the Lua engine page, when the welcome page's
 * button is clicked. Once the open call returns, the page rechecks the engine path and hides the
 * button if the path is now valid.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

class OpenPreferencesListener implements SelectionListener {
	final WelcomePage page;

	OpenPreferencesListener(final WelcomePage page) {
		super();
		this.page = page;
	}

	public void widgetDefaultSelected(final SelectionEvent e) {
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				"org.mivinex.lua.ui.prefs.cocos.lua",
				new String[] { "org.mivinex.lua.ui.prefs.cocos.lua" }, null).open();
		if (page.checkEngingPath()) {
			page.openPreferenceButton.setVisible(false);
		}
	}
}
