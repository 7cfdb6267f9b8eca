/*
 * Lets NewProjectWizardPage run its project removal through the wizard container: run forwards the
 * container's monitor to deleteProjectResources and lets that method's InvocationTargetException
 * pass through.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

class RemoveProjectOperation implements IRunnableWithProgress
{
    final NewProjectWizardPage page;

    RemoveProjectOperation(NewProjectWizardPage page)
    {
        this.page = page;

    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {
        page.deleteProjectResources(monitor);
    }
}
