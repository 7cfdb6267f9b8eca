/*
 * Opens a wizard from a view action. Each run builds a new NativeProjectWizard for the project
 * ProjectManager reports as current, then shows it in a dialog parented to the active workbench
 * window's shell.
 */
package org.mivinex.lua.ui.viewaction;

import org.mivinex.common.manager.ProjectManager;
import org.mivinex.lua.ui.wizards.NativeProjectWizard;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RuntimeBuilderAction implements IViewActionDelegate{

	public void run(IAction action) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		NativeProjectWizard rw = new NativeProjectWizard(ProjectManager.getCurrentProject());
		WizardDialog dialog = new WizardDialog(window.getShell(),rw);
		dialog.open();	
	}

	/**
	 * Selection changes are ignored, so the wizard's project always comes from ProjectManager,
	 * never from what is selected in the view.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		
	}

	public void init(IViewPart view) {

	}

}
