package org.mivinex.lua.ui.wizards;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.mivinex.lua.Activator;

/**
 * Opens the file that NewLuaFileWizard created in its editor, on the UI thread.
 */
class OpenFileRunnable implements Runnable {
	private final NewLuaFileWizard wizard;
	private final IFile file;

	OpenFileRunnable(NewLuaFileWizard wizard, IFile file) {
		this.wizard = wizard;
		this.file = file;
	}

	public void run() {
		try {
			// Must run on the UI thread, as off it getActiveWorkbenchWindow gives null. A
			// PartInitException is only logged, never rethrown.
			IDE.openEditor(wizard.workbench.getActiveWorkbenchWindow().getActivePage(), file, true);
		} catch (PartInitException e) {
			Activator.logError("open " + file.getName(), e);
		}
	}
}
