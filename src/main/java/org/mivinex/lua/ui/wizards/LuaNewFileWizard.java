/*
 * Sets up the DLTK new-source-module wizard for Lua files. It takes its banner image and dialog
 * settings from the LDT activator, sets its title, and supplies LuaNewFilePage as the page.
 */
package org.mivinex.lua.ui.wizards;

import org.mivinex.lua.ui.wizards.pages.LuaNewFilePage;
import org.eclipse.dltk.ui.wizards.NewSourceModulePage;
import org.eclipse.dltk.ui.wizards.NewSourceModuleWizard;
import org.eclipse.koneki.ldt.ui.internal.Activator;

public class LuaNewFileWizard extends NewSourceModuleWizard{

	public LuaNewFileWizard() {
		super();
		setDefaultPageImageDescriptor(Activator.getDefault().getImageRegistry()
				.getDescriptor("icons/wizban/lua_newfile_wiz.png"));
		setDialogSettings(Activator.getDefault().getDialogSettings());
		setWindowTitle("New Lua File");
	}

	@Override
	protected NewSourceModulePage createNewSourceModulePage() {
		// The base wizard calls this factory to get its page.
		return new LuaNewFilePage();
	}

}
