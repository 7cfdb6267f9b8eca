/*
 * Creates a new Lua file from a single creation page. init must run before addPages, because the
 * page is built from the resources in the stored selection. On finish the name gets a Lua
 * extension if it has none, the file is created, and it is opened later on the UI thread.
 */
package org.mivinex.lua.ui.wizards;

import org.mivinex.lua.Activator;
import org.mivinex.lua.ui.wizards.runtime.LuaFileCreationPage;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.ide.IDE;

public class NewLuaFileWizard extends Wizard implements INewWizard {

    private LuaFileCreationPage filePage;

    private IStructuredSelection fSelection;

    IWorkbench workbench;

    public NewLuaFileWizard() {
    }

    public void addPages() {
        // the filePage contains file name and location.
        filePage = new LuaFileCreationPage(
                "LuaWizardNewFileCreationPage",
                new StructuredSelection(IDE.computeSelectedResources(fSelection)));
        filePage.setTitle("Lua");
        filePage.setDescription("Create a new Lua file.");
        // title and description appear for the file page.
        addPage(filePage);

    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        this.fSelection = selection;
        setWindowTitle("New Lua file");
        // load the image from image registry
        setDefaultPageImageDescriptor(Activator.getDefault().getImageRegistry()
                .getDescriptor("icons/lua_newfile_wizard_icon.png"));
    }

    private void openFileAsync(final IFile file) {
        if (file != null) {
            // asyncExec queues the open and returns at once, so performFinish can return while the
            // editor opens afterwards.
            workbench.getDisplay().asyncExec(new OpenFileRunnable(this, file));
        }
    }


    @Override
    public boolean performFinish() {
        boolean created = false;
        String filename = filePage.getFileName();

        // add extension .lua if it's not presented
        if (filename.lastIndexOf('.') == -1) {
            String newlyFormedFileName = filePage.addLuaExtension(filename);
            filePage.setFileName(newlyFormedFileName);
        }
        // createNewFile returns null when no file was created; performFinish then returns false
        // and the wizard stays open.
        IFile file = filePage.createNewFile();
        if (file != null) {
            openFileAsync(file);
            created = true;
        }
        return created;
    }

}
