// Stand-in for org.mivinex.dltk's ScriptLaunchConfigurationTab (the outside DLTK launch UI): a launch
// tab with a project field; subclasses add their own widgets through the do* methods.
package org.mivinex.dltk.debug.ui.launchConfigurations;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public abstract class ScriptLaunchConfigurationTab extends AbstractLaunchConfigurationTab {
	private static final String ATTR_PROJECT = "project";
	private static final String ATTR_NATURE = "nature";

	private final String mode; // the launch mode the tab was made for; nothing in the base reads it yet
	private Text projectText;
	private String projectName = "";

	public ScriptLaunchConfigurationTab(String mode) {
		this.mode = mode;
	}

	protected abstract void doInitializeForm(ILaunchConfiguration configuration);

	protected abstract void doPerformApply(ILaunchConfigurationWorkingCopy configuration);

	protected abstract void doCreateControl(Composite parent);

	protected abstract String getNatureID();

	protected boolean validate() {
		String name = getProjectName();
		String error = null;
		if (name.isEmpty()) {
			error = "Select a project.";
		} else if (!ResourcesPlugin.getWorkspace().validateName(name, org.eclipse.core.resources.IResource.PROJECT).isOK()) {
			error = "Invalid project name: " + name;
		} else {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
			if (!project.isOpen()) {
				error = "The project " + name + " does not exist or is closed.";
			} else {
				try {
					if (!project.hasNature(getNatureID())) {
						error = "The project " + name + " does not have the nature " + getNatureID() + ".";
					}
				} catch (CoreException e) {
					error = e.getMessage();
				}
			}
		}
		setErrorMessage(error);
		return error == null;
	}

	// The launch dialog runs a configuration only when its tabs are valid.
	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		return validate();
	}

	public String getProjectName() {
		if (projectText != null && !projectText.isDisposed()) {
			return projectText.getText().trim();
		}
		return projectName;
	}

	@Override
	public void scheduleUpdateJob() {
		super.scheduleUpdateJob();
	}

	protected void createProjectEditor(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText("Project");
		group.setLayout(new GridLayout(1, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		projectText = new Text(group, SWT.SINGLE | SWT.BORDER);
		projectText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		projectText.setText(projectName);
		projectText.addModifyListener(e -> scheduleUpdateJob());
	}

	// The base tab has no custom sections; subclasses may add widgets here.
	protected void createCustomSections(Composite parent) {
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			projectName = configuration.getAttribute(ATTR_PROJECT, "");
		} catch (CoreException e) {
			projectName = "";
		}
		if (projectText != null && !projectText.isDisposed()) {
			projectText.setText(projectName);
		}
		doInitializeForm(configuration);
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(ATTR_PROJECT, getProjectName());
		configuration.setAttribute(ATTR_NATURE, getNatureID());
		doPerformApply(configuration);
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(ATTR_NATURE, getNatureID());
	}
}
