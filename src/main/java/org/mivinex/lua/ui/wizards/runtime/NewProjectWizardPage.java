/*
 * Wizard page with a single directory text field, built around a workspace project held in the
 * project field. Each time the page becomes visible it runs ValidationOperation in the wizard
 * container and shows any failing status in an error dialog. Cancel goes through removeProject,
 * which runs RemoveProjectOperation and so deleteProjectResources. That method and performFinish
 * both clear project afterwards, so a later cancel finds nothing to remove. createProject is a
 * static helper that creates and opens a project without touching the page state.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;

import org.mivinex.lua.Activator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;

public class NewProjectWizardPage extends WizardPage
{
    private IProject project;
    private URI locationUri;
    private boolean useDefaultLocation;
    private static final String PROJECT_FILE_NAME = ".project";

    private Text text;

    private File directory;

    private File selectedDirectory;

    /**
     * Create the wizard.
     */
    public NewProjectWizardPage()
    {
        super("wizardPage");
        setTitle("Wizard Page title");
        setDescription("Wizard Page description");
    }

    /**
     * Create contents of the wizard.
     */
    public void createControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);

        setControl(container);

        Composite composite = new Composite(container, SWT.NONE);
        // Uses absolute bounds with no layout manager on the container, so the fields keep these
        // pixel positions whatever the dialog size.
        composite.setBounds(142, 10, 422, 251);

        Label lblDirectories = new Label(composite, SWT.NONE);
        lblDirectories.setBounds(10, 10, 66, 17);
        lblDirectories.setText("Directories:");

        text = new Text(composite, SWT.BORDER);
        text.setBounds(82, 7, 330, 23);
    }

    protected boolean useNewSourcePage()
    {
        return true;
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Validation runs before super.setVisible, so any error dialog opens before the page
        // itself is shown.
        if (visible)
        {
            IStatus status = runValidation();
            if (status != null && !status.isOK())
            {
                // A null status (validation was interrupted) shows no dialog.
                ErrorDialog.openError(getShell(), "New Cocos project", null, status);
            }
        }
        super.setVisible(visible);
    }

    private IStatus runValidation()
    {
        ValidationOperation validation = new ValidationOperation(this);
        try
        {
            // fork is true and cancelable is false; wrapping in WorkspaceModifyDelegatingOperation
            // runs the validation as one workspace operation.
            getContainer().run(true, false, new WorkspaceModifyDelegatingOperation(validation));
            return validation.infoStatus;
        }
        catch (InvocationTargetException e)
        {
            // The exception thrown inside the operation becomes an ERROR status whose message is
            // that exception's toString.
            return new Status(IStatus.ERROR, Activator.PLUGIN_ID, String.valueOf(e.getTargetException()), e.getTargetException());
        }
        catch (InterruptedException e)
        {
            return null;
        }
    }

    /**
     * Hook to delete the project location; does nothing.
     * 
     * @param projectLocation
     * @param monitor
     */
    private void deleteLocation(URI projectLocation, IProgressMonitor monitor) throws CoreException
    {

    }

    /**
     * Copies the source stream into the target stream and closes both.
     */
    private void copyStream(InputStream source, OutputStream target) throws IOException
    {
        // Uses an 8 KB buffer; read returns -1 only at end of stream, and on any pass len may be
        // shorter than the buffer.
        byte[] buf = new byte[1024 * 8];
        int len;
        try
        {
            while ((len = source.read(buf)) != -1)
            {
                target.write(buf, 0, len);
            }
        }
        finally
        {
            // The nested finally closes target even when closing source throws.
            try
            {
                source.close();
            }
            finally
            {
                target.close();
            }
        }
    }

    /**
     * Finishes the page.
     * 
     * @param monitor
     *            the monitor to report progress
     */
    public void performFinish(IProgressMonitor monitor) throws CoreException, InterruptedException
    {
        try
        {
            // Announces three units of work; whatever happens, the finally block marks the monitor
            // done and forgets the project, so a later cancel removes nothing.
            monitor.beginTask("Creating project...", 3);
        }
        finally
        {
            monitor.done();
            project = null;
            if (pendingFlag != null)
            {
                pendingFlag = null;
            }
        }
    }

    private Boolean pendingFlag;

    /**
     * Removes the project resources.
     */
    final void deleteProjectResources(IProgressMonitor monitor) throws InvocationTargetException
    {

        // Either a null monitor or a null locationUri makes the method report to a
        // NullProgressMonitor instead of the one supplied.
        boolean noProgressMonitor = monitor == null || locationUri == null;
        if (noProgressMonitor)
        {
            monitor = new NullProgressMonitor();
        }

        monitor.beginTask("Removing project...", 3);

        try
        {
            URI location = project.getLocationURI();
            // Contents on disk are deleted only for a project outside the default location whose
            // resources are in sync with the file system; otherwise only the workspace entry goes.
            boolean removeContent = !useDefaultLocation && project.isSynchronized(IResource.DEPTH_INFINITE);

            // Two of the three work units go to the delete and one to deleteLocation.
            project.delete(removeContent, false, new SubProgressMonitor(monitor, 2));

            deleteLocation(location, new SubProgressMonitor(monitor, 1));
        }
        catch (CoreException e)
        {
            // Wrapped so the failure can pass out through RemoveProjectOperation.run, which may
            // throw only this checked exception or InterruptedException.
            throw new InvocationTargetException(e);
        }
        finally
        {
            // State is reset even on failure, so the page no longer refers to the project
            // afterwards.
            pendingFlag = null;
            monitor.done();
            project = null;
            useDefaultLocation = false;
        }

    }

    /**
     * Creates the project if needed and opens it.
     * 
     * @param monitor
     *            the monitor to report progress or <code>null</code> if no
     *            progress is desired.
     * @exception CoreException
     *                thrown when project couldn't be created
     */
    public static void createProject(IProject project, URI locationURI, IProgressMonitor monitor) throws CoreException
    {
        if (monitor == null)
        {
            monitor = new NullProgressMonitor();
        }
        monitor.beginTask("Creating project...", 10);
        try
        {
            if (!project.exists())
            {

                IProjectDescription desc = project.getWorkspace().newProjectDescription(project.getName());
                // A location equal to the workspace root's own location is replaced by null, which
                // the description treats as the default location.
                if (locationURI != null && ResourcesPlugin.getWorkspace().getRoot().getLocationURI().equals(locationURI))
                {
                    locationURI = null;
                }
                desc.setLocationURI(locationURI);
                project.create(desc, monitor);
                // Once a monitor has been handed to create or open it is dropped, so the finally
                // block calls done only when neither step ran; after a create, open receives null.
                monitor = null;
            }

            if (!project.isOpen())
            {
                project.open(monitor);
                monitor = null;
            }
        }
        finally
        {
            if (monitor != null)
            {
                monitor.done();
            }
        }
    }

    /**
     * Removes the new project on cancel.
     */
    public void performCancel()
    {
        removeProject();
    }

    /**
     * Removes the new project if it exists.
     */
    private void removeProject()
    {
        // Does nothing when no project was recorded or it no longer exists.
        if (project == null || !project.exists())
        {
            return;
        }
        IRunnableWithProgress op = new RemoveProjectOperation(this);

        try
        {
            // Runs forked and cancelable; failures and cancellation are caught and ignored, so
            // cancelling the wizard proceeds.
            getContainer().run(true, true, new WorkspaceModifyDelegatingOperation(op));
        }
        catch (InvocationTargetException e)
        {

        }
        catch (InterruptedException e)
        {

        }
    }
}
