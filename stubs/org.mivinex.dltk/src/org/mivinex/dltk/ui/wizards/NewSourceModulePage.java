// Stand-in for org.mivinex.dltk's NewSourceModulePage (the outside DLTK new-file wizard page): asks for
// a source folder of a project with the required nature and a file name.
package org.mivinex.dltk.ui.wizards;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class NewSourceModulePage extends WizardPage {
	private Text folderText;
	private Text nameText;
	private String initialFolder = "";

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
		folderText = new Text(composite, SWT.BORDER);
		folderText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		folderText.setText(initialFolder);
		new Label(composite, SWT.NONE).setText("File name:");
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		folderText.addModifyListener(e -> validatePage());
		nameText.addModifyListener(e -> validatePage());
		setControl(composite);
		validatePage();
		setErrorMessage(null); // no error shown before the user has typed anything
	}

	void setInitialContainer(IContainer container) {
		initialFolder = container == null ? "" : container.getFullPath().toString();
	}

	// The file to create, or null while the input is not valid.
	IFile getTargetFile() {
		return validatePage() ? folder().getFile(new Path(nameText.getText().trim())) : null;
	}

	private IContainer folder() {
		String text = folderText == null ? "" : folderText.getText().trim();
		if (text.isEmpty()) {
			return null;
		}
		IResource member = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(text));
		return member instanceof IContainer && !(member instanceof IWorkspaceRoot) ? (IContainer) member : null;
	}

	private boolean validatePage() {
		String error = null;
		IContainer folder = folder();
		String name = nameText == null ? "" : nameText.getText().trim();
		if (folder == null || !folder.isAccessible()) {
			error = "Enter an existing folder of an open project.";
		} else if (!hasRequiredNature(folder)) {
			error = "The folder's project does not have the nature " + getRequiredNature() + ".";
		} else if (name.isEmpty()) {
			error = "Enter a file name.";
		} else {
			IStatus status = ResourcesPlugin.getWorkspace().validateName(name, IResource.FILE);
			if (!status.isOK()) {
				error = status.getMessage();
			} else if (folder.getFile(new Path(name)).exists()) {
				error = "A file with this name already exists.";
			}
		}
		setErrorMessage(error);
		setPageComplete(error == null);
		return error == null;
	}

	private boolean hasRequiredNature(IContainer folder) {
		try {
			return folder.getProject().hasNature(getRequiredNature());
		} catch (CoreException e) {
			return false;
		}
	}
}
