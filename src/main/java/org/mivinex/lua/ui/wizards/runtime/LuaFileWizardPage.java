/*
 * A source-module wizard page for Lua files that supplies its title, description and required
 * nature id, the same nature CreateProjectRunnable gives new projects.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.mivinex.dltk.ui.wizards.NewSourceModulePage;

public class LuaFileWizardPage extends NewSourceModulePage
{
	@Override
	protected String getPageTitle()
	{
		return "Lua File"; //$NON-NLS-1$
	}

	@Override
	protected String getPageDescription()
	{
		return "Create a lua file"; //$NON-NLS-1$
	}

	@Override
	protected String getRequiredNature()
	{
		return "org.eclipse.koneki.ldt.nature"; //$NON-NLS-1$
	}

}
