/*
 * A progress job that NativeProjectWizard.performFinish runs in a dialog, keeping the wizard that
 * created it.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

class RuntimeBuilderTask implements IRunnableWithProgress {
	final NativeProjectWizard wizard;

	RuntimeBuilderTask(NativeProjectWizard wizard) {
		this.wizard = wizard;
	}

	@Override
	public void run(IProgressMonitor monitor) {
	}
}
