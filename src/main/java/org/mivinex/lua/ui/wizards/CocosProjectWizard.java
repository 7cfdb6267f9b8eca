/*
 * Creates a cocos Lua project through a wizard whose pages depend on the environment. With no
 * engine holding cocos.py it shows only the setup page, with no Python only a warning page, and
 * otherwise a directory import page and a config page. Finishing runs CreateProjectRunnable in a
 * progress dialog that cannot be canceled, then switches to the Cocos perspective and selects the
 * new project in the Cocos explorer. copyResources, revealProjectLater and updateWorkingSets are
 * package-visible; the last two use syncExec so they can be called from a worker thread.
 */
package org.mivinex.lua.ui.wizards;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.mivinex.common.CommonConsole;
import org.mivinex.common.CommonConstants;
import org.mivinex.common.CommonPython;
import org.mivinex.common.logger.CocosLogger;
import org.mivinex.common.manager.PathManager;
import org.mivinex.common.ui.wizard.pages.CocosWizardPythonWarningPage;
import org.mivinex.common.utils.SystemInfo;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.lua.Activator;
import org.mivinex.lua.ui.explorer.CocosExplorer;
import org.mivinex.lua.ui.wizards.runtime.CocosSetupWizardPage;
import org.mivinex.lua.ui.wizards.runtime.DirectoryImportPage;
import org.mivinex.lua.ui.wizards.runtime.RuntimeConfigPage;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.Workbench;

public class CocosProjectWizard extends Wizard implements INewWizard {
    private CocosSetupWizardPage enginePathPage;
    RuntimeConfigPage configPage;
    DirectoryImportPage directoryImportPage;
    IProject project = null;
    IScriptProject scriptProject = null;
    private ISelection selection;
    /**
     * Read once, in the constructor, and returned unchanged by getConsoleVersion.
     */
    float consoleVersion = 0f;

    private CocosWizardPythonWarningPage pythonWarningPage;

    private final String languageName = "lua";
    private final String luaVersion = "5.1";
    private final String projectType = "cocos2dx";

    public CocosProjectWizard() {
        super();
        setNeedsProgressMonitor(true);
        consoleVersion = CommonConsole.getInstance().getConsoleVersion(1);
    }

    @Override
    public void addPages() {
        // The checks run in order and only one branch adds pages, so configPage and
        // directoryImportPage stay null unless both the engine and Python checks pass.
        if (!hasLuaEngine()) {
            enginePathPage = new CocosSetupWizardPage(selection);
            addPage(enginePathPage);
        } else if (!CommonPython.checkPython()) {
            pythonWarningPage = new CocosWizardPythonWarningPage();
            addPage(pythonWarningPage);
        } else {
            directoryImportPage = new DirectoryImportPage(selection);
            addPage(directoryImportPage);

            configPage = new PreviousPageTrackingPage(this);
            addPage(configPage);
        }
    }

    /**
     * Package-visible and never set inside this class; while configPage exists, canFinish stays
     * false until some other code sets this to true.
     */
    boolean extraPageDone = false;

    @Override
    public boolean canFinish() {
        // the configuration page has to be completed before finishing
        if (configPage != null) {
            if (!extraPageDone) {
                return false;
            }
        }
        return super.canFinish();
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
        setDefaultPageImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("icons/obj16/new_proj_wizard_title.png"));
    }

    @Override
    public boolean performFinish() {
        // Needs addPages to have taken its third branch, because in the other two
        // directoryImportPage is still null when this line runs.
        final boolean createFromResource = directoryImportPage.isCreateFromResource();
        final List selectedResources = directoryImportPage.getSelectedResources();
        final File resourceRoot = directoryImportPage.getResourceRoot();
        Shell shell = getShell();
        ProgressMonitorDialog progress = new ProgressMonitorDialog(shell);
        CreateProjectRunnable job = new CreateProjectRunnable(this, createFromResource, resourceRoot,
                selectedResources);
        try {
            // fork=true runs the job off the UI thread, and cancelable=false hides the cancel
            // button. An interruption returns false and keeps the wizard open, and so does a job
            // failure, after its message is shown.
            progress.run(true, false, job);
        } catch (InterruptedException e) {
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            MessageDialog.openError(shell, "Create cocos project", String.valueOf(e.getTargetException()));
            return false;
        }
        // scriptProject is read only after the job has returned. If it is still null,
        // revealProject switches perspective and refreshes the explorer but selects nothing.
        revealProject(scriptProject);
        return true;
    }

    final void copyResources(File projectPath, File resourceRoot,
                             List resources) {
        File srcPath = new File(projectPath.getAbsoluteFile()
                + File.separator + "src");
        File resPath = new File(projectPath.getAbsoluteFile()
                + File.separator + "res");
        // An existing src or res folder is deleted and made again empty, so the copied files
        // replace its old contents instead of merging with them.
        if (srcPath.exists()) {
            FileUtils.deleteQuietly(srcPath);
            srcPath.mkdir();
        }
        if (resPath.exists()) {
            FileUtils.deleteQuietly(resPath);
            resPath.mkdir();
        }
        // The list is raw, so each element is cast to File, and an element of another type throws
        // ClassCastException.
        Iterator iterator = resources.iterator();
        while (iterator.hasNext()) {
            File source = (File) iterator.next();
            String relativePath;
            try {
                // skip folder only copy file
                if (source.isDirectory()) {
                    continue;
                }
                // Each source must lie under resourceRoot. For root /work/game and source
                // /work/game/src/main.lua, cutting length plus one characters gives src/main.lua,
                // which is copied to projectPath/src/main.lua.
                relativePath = source.getAbsolutePath().substring(
                        resourceRoot.getAbsolutePath().length() + 1);
                FileUtils.copyFile(source, new File(projectPath
                        .getAbsolutePath()
                        + File.separator
                        + relativePath));
            } catch (IOException e) {
                // A failed copy is only logged, and the loop goes on with the next file.
                CocosLogger.LOG.error("lua-CocosProjectWizard copyResources error",e);
            }
        }
    }

    private void revealProject(final IScriptProject proj) {

        final IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchPage page = workbench.getActiveWorkbenchWindow()
                .getActivePage();
        // perspectiveId is null when no page is open, and it then never equals the Cocos id, so a
        // page is opened.
        String perspectiveId = page != null ? page.getPerspective().getId() : null;
        IPerspectiveRegistry reg = workbench.getActiveWorkbenchWindow()
                .getWorkbench().getPerspectiveRegistry();
        IPerspectiveDescriptor perspectiveDescriptor = reg
                .findPerspectiveWithId("org.mivinex.lua.ui.perspectives.CocosPerspectives");
        if (!"org.mivinex.lua.ui.perspectives.CocosPerspectives".equals(perspectiveId)) {
            try {
                if (page != null) {
                    page.setPerspective(perspectiveDescriptor);
                } else {
                    // With no active page, the workbench is cast to its internal Workbench class
                    // to get the default input for a new page.
                    IAdaptable input = ((Workbench) workbench).getDefaultPageInput();
                    workbench.getActiveWorkbenchWindow().openPage(
                            "org.mivinex.lua.ui.perspectives.CocosPerspectives", input);
                }
            } catch (WorkbenchException e) {
                e.printStackTrace();
            }
        }

        // The active page is looked up again because setPerspective or openPage may have changed
        // it since the first lookup.
        IViewPart explorerPart = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getActivePage()
                .findView("org.mivinex.lua.ui.explorer.CocosExplorer");

        if (explorerPart instanceof CocosExplorer) {
            final TreeViewer treeViewer = ((CocosExplorer) explorerPart)
                    .getTreeViewer();

            final IWorkingSet[] workingSets = this.directoryImportPage.getProjectCreator()
                    .getSelectedWorkingSets();
            if (workingSets != null) {
                // Expanding the selected working sets lets the new project inside them show
                // without the user opening them.
                treeViewer.setExpandedElements(workingSets);
            }

            // The refresh comes before the selection so the newly created project is already in
            // the tree when it is selected and expanded.
            treeViewer.refresh();

            if (proj != null) {
                treeViewer.setSelection(new StructuredSelection(proj));
                treeViewer.setExpandedState(proj, true);
            }
        }
    }

    final void revealProjectLater(final IScriptProject proj) {
        // syncExec blocks the calling thread until the UI thread has run revealProject, so widget
        // calls are made on the display thread.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                revealProject(proj);
            }
        });
    }

    final void updateWorkingSets(final IScriptProject proj) {
        // Like revealProjectLater, this waits for WorkingSetRunnable to finish on the UI thread
        // before returning.
        Display.getDefault().syncExec(new WorkingSetRunnable(this, proj));
    }

    @Override
    public boolean performCancel() {
        return super.performCancel();
    }

    private boolean hasLuaEngine() {
        String enginePath = PathManager.instance.getLUAEnginePath();
        // An empty engine path means no engine. For an engine at /opt/engine, the file looked for
        // is /opt/engine, then CONSOLE_PATH, then cocos.py.
        if (enginePath.length() == 0) {
            return false;
        }
        String consolePath = CommonConstants.CONSOLE_PATH;
        File file = new File(enginePath + File.separator
                + consolePath + File.separator + "cocos.py");
        if (!file.exists()) {
            return false;
        }
        return true;
    }


    private String getEngineVersionNumber() {
        return SystemInfo.getLuaEngineVersionNumber();
    }

    final String getEngineVersion() {
        return SystemInfo.getLuaEngineVersion();
    }

    final String getRuntimeVersion() {
        // A fixed string that does not depend on the installed engine, unlike getEngineVersion.
        return "v1.0.0.RC2";
    }

    public float getConsoleVersion() {
        return consoleVersion;
    }
}
