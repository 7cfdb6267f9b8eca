/*
 * Runnable used by NewProjectWizardPage.runValidation; it starts with an OK status in the public
 * infoStatus field, which the page reads once the container has finished running it.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;

class ValidationOperation implements IRunnableWithProgress
{
    final NewProjectWizardPage page;

    ValidationOperation(NewProjectWizardPage wizardPage)
    {
        this.page = wizardPage;
        this.infoStatus = Status.OK_STATUS;
    }

    public IStatus infoStatus;

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {

        // Only completes the monitor, so infoStatus stays OK and setVisible shows no error dialog.
        monitor.done();
    }
}
