/*
 * Runs the runtime builder wizard for one existing project. The constructor loads settings at once
 * with BuilderSettingsLoader, which fills the package-visible fields read by the getters. addPages
 * shows only a Python warning page when Python is missing, and otherwise welcome, runtime and
 * build pages. Finishing runs RuntimeBuilderTask in a progress dialog.
 */
package org.mivinex.lua.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.mivinex.common.CommonPython;
import org.mivinex.common.ui.wizard.pages.CocosWizardPythonWarningPage;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;

public class NativeProjectWizard extends Wizard {
    float consoleVersion = 0f;
    String engineRoot;
    IProject project;
    /**
     * Empty rather than null, so callers get an empty array when the loader does not fill it, as
     * on systems other than a Mac.
     */
    String[] developerCertificates = new String[0];
    String[] targets = new String[0];

    private WelcomePage firstPage;
    private NativeSourcesPage secondPage;
    private RuntimeWizardPage thirdPage;
    private RuntimeBuildPage fourthPage;

    private CocosWizardPythonWarningPage pythonWarningPage;

    public NativeProjectWizard(IProject project) {
        setWindowTitle("Runtime Builder Wizard");
        this.project = project;
        Shell shell = getShell();
        ProgressMonitorDialog progress = new ProgressMonitorDialog(shell);
        IRunnableWithProgress job = new BuilderSettingsLoader(this);

        try {
            // The loader runs during construction. If it is interrupted, or if it fails and the
            // error is only printed, the fields keep their defaults and the getters return empty
            // values.
            progress.run(true, false, job);
        } catch (InterruptedException e) {
            return;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addPages() {
        if (!CommonPython.checkPython()) {
            pythonWarningPage = new CocosWizardPythonWarningPage();
            addPage(pythonWarningPage);
        } else {
            firstPage = new WelcomePage();
            addPage(firstPage);
            thirdPage = new RuntimeWizardPage();
            addPage(thirdPage);
            fourthPage = new RuntimeBuildPage();
            addPage(fourthPage);
        }
    }

    @Override
    public boolean performFinish() {
        Shell shell = getShell();
        ProgressMonitorDialog progress = new ProgressMonitorDialog(shell);
        IRunnableWithProgress job = new RuntimeBuilderTask(this);
        try {
            // An interruption keeps the wizard open, and so does any other failure, after its
            // message is shown.
            progress.run(true, false, job);
        } catch (InterruptedException e) {
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            MessageDialog.openError(shell, getWindowTitle(), String.valueOf(e.getTargetException()));
            return false;
        }

        return true;
    }

    public String getProjectPath() {
        // Each getter returns an empty string in place of null, so callers can join paths without
        // a null check.
        if (project == null) {
            return "";
        }
        return project.getProject().getLocation().toString();
    }

    public String getProjectName() {
        if (project == null) {
            return "";
        }
        return project.getProject().getName();
    }

    public String getEngineRoot() {
        if (engineRoot == null) {
            return "";
        }
        return engineRoot;
    }

    public String[] getDeveloperCertificates() {
        return developerCertificates;
    }

    public String[] getTargets() {
        return targets;
    }

    public float getConsoleVersion() {
        return consoleVersion;
    }

    public IProject getProject() {
        return project;
    }

    public NativeSourcesPage getSecondPage() {
        return secondPage;
    }

    public RuntimeWizardPage getThirdPage() {
        return thirdPage;
    }

    public RuntimeBuildPage getFourthPage() {
        return fourthPage;
    }
}
