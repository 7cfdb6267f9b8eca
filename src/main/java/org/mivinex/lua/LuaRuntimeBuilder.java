package org.mivinex.lua;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.PlatformUI;
import org.mivinex.common.manager.RuntimeBuilderManager;
import org.mivinex.common.ui.dialogs.WizardDialogWithCloseButton;
import org.mivinex.lua.ui.wizards.NativeProjectWizard;

/**
 * The runtime builder that LuaDecoupleManager hands to the common layer: opens the runtime builder
 * wizard on a project.
 */
public class LuaRuntimeBuilder implements RuntimeBuilderManager.IRuntimeBuilder {
	public void buildRuntime(IProject project) {
		// Must run on the UI thread with a workbench window active; otherwise
		// getActiveWorkbenchWindow gives null and this throws NullPointerException.
		new WizardDialogWithCloseButton(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				new NativeProjectWizard(project)).open();
	}
}
