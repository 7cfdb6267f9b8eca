// Stand-in for org.mivinex.dltk's NewSourceModuleWizard (the outside DLTK new-file wizard): shows the
// page a subclass supplies, creates the empty source file on finish and opens it in an editor.
package org.mivinex.dltk.ui.wizards;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.mivinex.dltk.ui.DLTKUIPlugin;

public abstract class NewSourceModuleWizard extends Wizard implements INewWizard {
	private IStructuredSelection selection;
	private NewSourceModulePage page;

	protected abstract NewSourceModulePage createNewSourceModulePage();

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	@Override
	public void addPages() {
		page = createNewSourceModulePage();
		page.setInitialContainer(selectedContainer());
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		IFile file = page == null ? null : page.getTargetFile();
		if (file == null) {
			return false;
		}
		try {
			file.create(new ByteArrayInputStream(new byte[0]), false, null);
		} catch (CoreException e) {
			page.setErrorMessage(e.getMessage());
			return false;
		}
		try {
			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
		} catch (PartInitException e) {
			DLTKUIPlugin.getDefault().getLog().log(e.getStatus());
		}
		return true;
	}

	private IContainer selectedContainer() {
		if (selection == null || selection.isEmpty()) {
			return null;
		}
		IResource resource = Adapters.adapt(selection.getFirstElement(), IResource.class);
		if (resource == null) {
			return null;
		}
		return resource instanceof IContainer ? (IContainer) resource : resource.getParent();
	}
}
