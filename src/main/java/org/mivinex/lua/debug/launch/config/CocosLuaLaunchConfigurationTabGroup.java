/*
 * Builds the launch dialog's tab group with a single remote Lua tab and, on initialization,
 * preselects in the dialog tree the first entry of the current project's launch history for the
 * run or debug group. A shared counter in CommonConstants limits how many initializations do this
 * preselection. A shell dispose listener, added at most once while a static flag is set, resets
 * the counter and the flag when the dialog closes.
 */
package org.mivinex.lua.debug.launch.config;

import org.mivinex.common.CommonConstants;
import org.mivinex.common.manager.ProjectManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationPropertiesDialog;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationsDialog;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.jface.viewers.StructuredSelection;

public class CocosLuaLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {
	
	/**
	 * Kept from createTabs so initializeFrom can reach the dialog and the launch mode.
	 */
	ILaunchConfigurationDialog dialog = null;
	String mode = null;
	/**
	 * Static, so it is shared by every instance; it stays true until the dialog shell is disposed.
	 */
	static boolean listenerRegistered = false;

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {			
		this.dialog = dialog;
		this.mode = mode;
		setTabs(new ILaunchConfigurationTab[] {new LuaRemoteLaunchTab(mode)});
		// The cast assumes the dialog passed in is a LaunchConfigurationsDialog.
		if (!listenerRegistered) {
			((LaunchConfigurationsDialog)dialog).getShell().addDisposeListener(
					new DisposeResetListener(this));
			listenerRegistered = true;
		}
	}

	/**
	 * Lets set default tab values.
	 */
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		super.setDefaults(configuration);	
	}

	/**
	 * Special initializing when opening the dialog
	 */
	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		super.initializeFrom(configuration);
		// The counter rises by one per call, plus one more when the history's first entry is the
		// configuration being shown. So preselection runs twice, or only once after a match.
		if (CommonConstants.InitialSelectionCount.count() >= 2) return;
		ProjectManager.LaunchConfigAttributesCallBack callBack = new ProjectAttributeCallBack(this);
		IProject project = ProjectManager.getCurrentProject();
		if (project != null && project.exists() && project.isOpen()) {
				ILaunchConfiguration[] configs = null;
				// Any mode other than run or debug leaves configs null, so no selection is made.
				if ("debug".equals(mode)) {
					configs = ProjectManager.getCompleteLaunchHistory(project, callBack, "org.eclipse.debug.ui.launchGroup.debug");							
				} else if ("run".equals(mode)) {
					configs = ProjectManager.getCompleteLaunchHistory(project, callBack, "org.eclipse.debug.ui.launchGroup.run");
				}
				if (configs != null && configs.length > 0) {
					if (configs[0].getName().equals(configuration.getName())) {
						CommonConstants.InitialSelectionCount.increaseOne();
					}
					StructuredSelection selection = new StructuredSelection(configs[0]);
					// The properties dialog is skipped, since only LaunchConfigurationsDialog
					// offers the tree-selection calls used here.
					if (!(dialog instanceof LaunchConfigurationPropertiesDialog)) {
						((LaunchConfigurationsDialog)dialog).setInitialSelection(selection);
						((LaunchConfigurationsDialog)dialog).doInitialTreeSelection();
					}
				}		
		}
		CommonConstants.InitialSelectionCount.increaseOne();
	}

}
