/*
 * Provides a labelled text field with a Browse button for picking a runtime file inside the
 * project chosen in the owning tab. Subclasses override runtimeFolder, fileExtension and message
 * to set where the chooser starts, which files it lists and what it prompts. Pressing the button
 * finds the project by name, refreshes it and opens a resource dialog. The chosen resource becomes
 * a project-relative OS path in the field. Enabling or disabling the field also recolours its
 * label through the owner.
 */
package org.mivinex.lua.debug.launch.config;

import org.mivinex.common.manager.ProjectManager;
import org.mivinex.common.ui.dialogs.Dialogs;
import org.mivinex.common.ui.dialogs.ResourceSelectionDialog;
import org.mivinex.lua.debug.launch.Messages;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.swt.widgets.Composite;

class RuntimePathEditor extends StringButtonFieldEditor {

	final LuaRemoteLaunchTab owner;

	public RuntimePathEditor(LuaRemoteLaunchTab owner, final String name, final String labelText,
			Composite parent) {
		this.owner = owner;
		init(name, labelText);
		setErrorMessage(Messages.runtime_must_be_setted);
		setChangeButtonText(Messages.browse_label);
		setValidateStrategy(VALIDATE_ON_KEY_STROKE);
		createControl(parent);
	}

	protected String changePressed() {
		IResource resource = selectRuntimeResource();
		if (resource != null) {
			// getFullPath begins with the project name, so dropping the first segment leaves a
			// project-relative path: /Game/runtime/ios/App.app becomes runtime/ios/App.app.
			return resource.getFullPath().makeRelative().removeFirstSegments(1)
					.toOSString();
		}
		// Returning null tells the field editor to keep its current text, for example when the
		// dialog is cancelled or no project is found.
		return null;
	}

	@Override
	public void setEnabled(boolean enabled, Composite parent) {
		super.setEnabled(enabled, parent);
		owner.updateLabelColor(getLabelControl(parent), enabled);
	}

	IResource selectRuntimeResource() {
		IProject project = ProjectManager.getProjectByName(owner.getProjectName());
		if (project == null) {
			Dialogs.showMessageDialog(Messages.select_project_first);
			return null;
		}
		// Refresh the project before browsing its runtime folder
		try {
			// Refreshing first lets files copied into the runtime folder outside the workspace
			// appear in the dialog. A refresh failure is ignored, and browsing goes on.
			project.refreshLocal(IResource.DEPTH_INFINITE,
					new NullProgressMonitor());
		} catch (CoreException e) {
		}
		IFolder folder = project.getFolder(runtimeFolder());
		ResourceSelectionDialog dlg = new ResourceSelectionDialog(getShell(),
				false, folder, fileExtension(), message());
		dlg.setTitle(Messages.runtime_selection_label);
		if (dlg.open() == ResourceSelectionDialog.OK)
			return (IResource) dlg.getFirstResult();
		return null;
	}

	public String runtimeFolder() {
		return "runtime";
	}

	public String fileExtension() {
		return "extension";
	}

	public String message() {
		return "message";
	}
}
