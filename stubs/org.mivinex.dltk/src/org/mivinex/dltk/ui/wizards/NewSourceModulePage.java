// Stand-in for org.mivinex.dltk's NewSourceModulePage (the outside DLTK new-file wizard page): offers the
// source folders of the open projects that have the required nature and asks for a file name.
package org.mivinex.dltk.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IProjectFragment;
import org.mivinex.dltk.internal.core.ScriptProject;

public abstract class NewSourceModulePage extends WizardPage {
	private final List<IContainer> folders = new ArrayList<>();
	private Combo folderCombo;
	private Text nameText;
	private IContainer initialContainer;

	protected NewSourceModulePage() {
		super("NewSourceModulePage");
	}

	protected abstract String getPageTitle();

	protected abstract String getPageDescription();

	protected abstract String getRequiredNature();

	@Override
	public void createControl(Composite parent) {
		setTitle(getPageTitle());
		setDescription(getPageDescription());
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Source folder:");
		folderCombo = new Combo(composite, SWT.READ_ONLY);
		folderCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(composite, SWT.NONE).setText("File name:");
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		collectSourceFolders();
		// The first folder that holds the wizard's selection or lies in it is chosen.
		int selected = -1;
		for (int i = 0; i < folders.size(); i++) {
			IPath path = folders.get(i).getFullPath();
			folderCombo.add(path.toString());
			if (selected < 0 && initialContainer != null
					&& (path.isPrefixOf(initialContainer.getFullPath()) || initialContainer.getFullPath().isPrefixOf(path))) {
				selected = i;
			}
		}
		folderCombo.select(Math.max(selected, 0));
		folderCombo.addModifyListener(e -> validatePage());
		nameText.addModifyListener(e -> validatePage());
		setControl(composite);
		validatePage();
		if (!folders.isEmpty()) {
			setErrorMessage(null); // no error shown before the user has typed anything
		}
	}

	void setInitialContainer(IContainer container) {
		initialContainer = container;
	}

	// The file to create, or null while the input is not valid.
	IFile getTargetFile() {
		return validatePage() ? folders.get(folderCombo.getSelectionIndex()).getFile(new Path(fileName())) : null;
	}

	private void collectSourceFolders() {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			try {
				if (project.isOpen() && project.hasNature(getRequiredNature())) {
					for (IProjectFragment fragment : ((ScriptProject) DLTKCore.create(project)).getAllProjectFragments()) {
						folders.add((IContainer) fragment.getResource());
					}
				}
			} catch (CoreException e) {
				// a project whose nature or buildpath can't be read offers no folder
			}
		}
	}

	// The typed name, with ".lua" added when it does not end so.
	private String fileName() {
		String name = nameText.getText().trim();
		return name.isEmpty() || name.endsWith(".lua") ? name : name + ".lua";
	}

	private boolean validatePage() {
		String error = null;
		String name = fileName();
		if (folders.isEmpty()) {
			error = "No open project with the nature " + getRequiredNature() + " has a source folder.";
		} else if (name.isEmpty()) {
			error = "Enter a file name.";
		} else {
			IStatus status = ResourcesPlugin.getWorkspace().validateName(name, IResource.FILE);
			if (!status.isOK()) {
				error = status.getMessage();
			} else if (folders.get(folderCombo.getSelectionIndex()).getFile(new Path(name)).exists()) {
				error = "A file with this name already exists.";
			}
		}
		setErrorMessage(error);
		setPageComplete(error == null);
		return error == null;
	}
}
