package org.mivinex.lua.ui.wizardaction;

import org.mivinex.lua.ui.wizards.CocosProjectWizard2;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * View action that opens the new Lua file wizard in a modal dialog parented to the active workbench
 * window's shell.
 */
public class OpenWizardAction implements IViewActionDelegate{
	@Override
	public void run(IAction action) {
		IWorkbenchWindow window=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		CocosProjectWizard2 wizard=new CocosProjectWizard2();
		
		WizardDialog dialog=new WizardDialog(window.getShell(),wizard);
		dialog.open();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void init(IViewPart part) {
	}
}
