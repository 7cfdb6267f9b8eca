/*
 * Wizard for a new Lua file built on the source module wizard. The constructor sets the banner,
 * dialog settings and title, and createNewSourceModulePage supplies a LuaFileWizardPage.
 */
package org.mivinex.lua.ui.wizards;

import org.mivinex.dltk.ui.wizards.NewSourceModulePage;
import org.mivinex.dltk.ui.wizards.NewSourceModuleWizard;
import org.mivinex.ldt.ui.internal.Activator;
import org.mivinex.lua.ui.wizards.runtime.LuaFileWizardPage;

public class CocosProjectWizard2 extends NewSourceModuleWizard {
    public CocosProjectWizard2() {
        setDefaultPageImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("icons/wizban/lua_newfile_wiz.png"));
        setDialogSettings(Activator.getDefault().getDialogSettings());
        setWindowTitle("New Lua File");
    }

    protected NewSourceModulePage createNewSourceModulePage() {
        return new LuaFileWizardPage();
    }
}
