/*
 * Loads settings for the runtime builder wizard and stores them in the NativeProjectWizard that
 * created it; its constructor runs this loader in a progress dialog. It reads the engine root from
 * the common plugin preferences, sets the banner image and reads the console version. Certificates
 * and Xcode targets are loaded only on a Mac, so on other systems the wizard keeps its empty
 * arrays.
 */
package org.mivinex.lua.ui.wizards;

import java.io.File;

import org.mivinex.common.CommonConsole;
import org.mivinex.common.CommonPlugin;
import org.mivinex.common.CommonProject;
import org.mivinex.common.CommoniOS;
import org.mivinex.common.utils.SystemInfo;
import org.mivinex.lua.Activator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;

class BuilderSettingsLoader implements IRunnableWithProgress {
    final NativeProjectWizard wizard;

    BuilderSettingsLoader(NativeProjectWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run(IProgressMonitor monitor) {
        monitor.beginTask("Loading...", IProgressMonitor.UNKNOWN);
        IPreferenceStore store = CommonPlugin.getDefault().getPreferenceStore();
        wizard.engineRoot = store.getString("org.mivinex.common.lua_engine_path");
        wizard.setDefaultPageImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("icons/RuntimeBuilderWizardTitleImage.png"));
        wizard.consoleVersion = CommonConsole.getInstance().getConsoleVersion(1);
        if (SystemInfo.isMac) {
            wizard.developerCertificates = CommoniOS.getDeveloperCertificates();
            // The Xcode project file is named after the project, so a project called Game gives
            // Game.xcodeproj, looked for in the project's iOS/Mac native folder.
            final String projectName = CommonProject.getProjectName(wizard.project) + ".xcodeproj";
            String projectPath = CommonProject.getNativeProjectPathByPlatform(wizard.project,
                    CommonProject.PlatformMode.IOS_MAC_PLATFORM);
            wizard.targets = CommoniOS.getTargetsWithProject(projectPath + File.separator + projectName);
        }
        // With IProgressMonitor.UNKNOWN the dialog shows an indefinite bar until done is called.
        monitor.done();
    }
}
