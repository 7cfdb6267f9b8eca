/*
 * A link handler that closes the setup page's shell and then opens the workbench preference dialog
 * on the cocos Lua page. The displayed ids are limited to that page alone. Default selection does
 * nothing.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

class PreferencesLinkListener implements SelectionListener
	{
		final CocosSetupWizardPage updater;
		
		PreferencesLinkListener( CocosSetupWizardPage updater){
			this.updater = updater;
		}
		public void widgetDefaultSelected( SelectionEvent e )
		{
		}

		public void widgetSelected( SelectionEvent e )
		{
			// The setup shell is disposed first, and the preference dialog is parented to the
			// workbench window instead.
			this.updater.getShell().dispose();
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "org.mivinex.lua.ui.prefs.cocos.lua",
			        new String[] { "org.mivinex.lua.ui.prefs.cocos.lua" }, null);
			dialog.open();
		}
	}
