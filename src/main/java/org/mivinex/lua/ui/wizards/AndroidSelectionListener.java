/*
 * Handles the Android checkbox. Checking it requires valid Android tool paths: if they are
 * invalid, the preferences dialog opens once, and the check is undone if the paths are still
 * invalid. Otherwise SDK platforms are loaded and the version controls enabled, while unchecking
 * revalidates and disables them.
 */
package org.mivinex.lua.ui.wizards;

import org.mivinex.common.messages.Messages;
import org.mivinex.common.ui.dialogs.Dialogs;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class AndroidSelectionListener implements SelectionListener {

	final RuntimeWizardPage page;

	AndroidSelectionListener(RuntimeWizardPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (page.androidButton.getSelection()) {
			if (!page.checkAndroidPaths()) {
				Dialogs.showPreferencesDialog(Messages.warning_android,
						"org.mivinex.common.ui.prefs.cocos", 4);
				if (!page.checkAndroidPaths()) {
					// SWT's setSelection sends no selection event, so validateSelection is called
					// directly to refresh the page status.
					page.androidButton.setSelection(false);
					page.validateSelection();
					return;
				}
			}
			page.loadAndroidPlatforms();
			page.setAndroidEnabled(true);
		} else {
			page.validateSelection();
			page.setAndroidEnabled(false);
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

}
