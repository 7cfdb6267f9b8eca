package org.mivinex.lua.ui.wizards;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

class ValidationRunnable implements IRunnableWithProgress {

	final RuntimeWizardPage page;

	private final List results;

	ValidationRunnable(RuntimeWizardPage page, List list) {
		this.page = page;
		results = list;
	}

	/**
	 * Schedules the Xcode version check and the loading of developer
	 * certificates and targets on the UI thread.
	 */
	@Override
	public void run(IProgressMonitor monitor) {

		monitor.beginTask("Loading...", IProgressMonitor.UNKNOWN);

		// The checks touch widgets, so they are posted to the UI thread; asyncExec returns at
		// once, before they run.
		Display.getDefault().asyncExec(new ValidationCheckTask(this, results));

		// Ends the progress right after posting, so the dialog can close before the checks finish.
		monitor.done();
	}

}
