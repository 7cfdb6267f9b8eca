/*
 * Builds the wizard page where the user picks target runtimes (Win32, iOS simulator and device,
 * Mac, Android) and collects the settings each one needs. Checkbox and combo listeners in this
 * package write into the package-visible widget and state fields. They also call back into the
 * validation and loading methods here, which report through updatePageStatus, so the latest
 * message decides whether the page is complete. iOS checks run through ValidationRunnable and
 * ValidationCheckTask, and showing the page runs FrameworkCreationTask to generate native sources.
 * The public getters give the wizard the final choices, reporting false for platform flags whose
 * controls are not built.
 */
package org.mivinex.lua.ui.wizards;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.mivinex.common.CommonAndroid;
import org.mivinex.common.CommonPlugin;
import org.mivinex.common.CommonProject;
import org.mivinex.common.CommonProject.PlatformMode;
import org.mivinex.common.CommoniOS;
import org.mivinex.common.messages.Messages;
import org.mivinex.common.ui.dialogs.WizardDialogWithCloseButton;
import org.mivinex.common.utils.SystemInfo;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * Native lua wizard page for selecting the necessary runtime specs like Win32, Android etc.
 * 
 */
public class RuntimeWizardPage extends WizardPage implements FocusListener {

    /** Win32 button **/
    Button       win32Button;
    /** Android button **/
    Button       androidButton;
    /** iOS button **/
    Button       iosSimulatorButton;
    /** iOS Device button **/
    Button       iosDeviceButton;
    /** Mac button **/
    Button       macButton;
    /** Android version combo **/
    Combo        androidVersionCombo;
    /** iOS developer certificate combo **/
    Combo        certificateCombo;
    /** Targets combo **/
    Combo        targetCombo;

    /** Win32 button status **/
    boolean      win32Enabled  = false;
    /** iOS button status **/
    boolean      iosEnabled    = false;
    /** Android / iOS Device button status **/
    private boolean      androidEnabled     = false, iosDeviceEnabled  = false;
    /** Mac button status **/
    boolean      macEnabled    = false;
    /** Selected android sdk version **/
    String       androidSdkVersion;
    /** Selected iOS developer certificate **/
    String       certificate;
    /** Selected target **/
    String       target;

    /** Android version, certificate, target and message labels **/
    private Label        androidVersionLabel, certificateLabel, targetLabel, messageLabel;
    /** Android Paths **/
    private String       androidSdkPath, androidNdkPath, androidAntPath, androidJdkPath;
    /** Developer certificates and targets **/
    private String[]     developerCertificates, targets;
    /** Native project wizard **/
    NativeProjectWizard wizard;

    /**
     * Constructor to set basic details
     */
    public RuntimeWizardPage() {
        // Certificate and target arrays start empty, not null, and are replaced when the cocoa
        // section or the iOS loaders fill them.
        super("wizardPage");
        developerCertificates = new String[0];
        targets = new String[0];
        setTitle(Messages.build_project_runtimes_wizard_title);
        setDescription(Messages.build_runtime_desc);
    }

    @Override
    public IWizardPage getPreviousPage() {
		// Returning null gives the wizard no previous page from here, so the user cannot step back
		// once this page has been shown and framework creation has run.
		return null;
    }
    
    @Override
    public void createControl(Composite parent) {
        // main content of the wizard
        Composite composite = new Composite(parent, SWT.NONE);
        this.setControl(composite);
        // Two columns: a label and its combo share a row, while the checkboxes and the message
        // label ask for a span of three.
        composite.setLayout(new GridLayout(2, false));

        // Stored in the field for the cocoa section, which asks the wizard for developer
        // certificates and targets.
        wizard = (NativeProjectWizard) getWizard();
        // win32 build section only on windows
        if (SWT.getPlatform().equalsIgnoreCase("win32")) {
            win32Button = new Button(composite, SWT.CHECK);
            win32Button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
            win32Button.setText(Messages.build_win32_runtime);
            win32Button.setSelection(false);
            win32Button.addSelectionListener(new Win32SelectionListener(this));
        }
        else
        // ios and mac build section only on mac
        if (SWT.getPlatform().equalsIgnoreCase("cocoa")) {
            iosSimulatorButton = new Button(composite, SWT.CHECK);
            iosSimulatorButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
            iosSimulatorButton.setText(Messages.build_ios_simulator_runtime);
            iosSimulatorButton.setSelection(false);
            iosSimulatorButton.addSelectionListener(new IosSimulatorSelectionListener(this));
            iosDeviceButton = new Button(composite, SWT.CHECK);
            iosDeviceButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
            iosDeviceButton.setText(Messages.build_ios_device_runtime);
            iosDeviceButton.setSelection(false);
            iosDeviceButton.addSelectionListener(new IosDeviceSelectionListener(this));
            certificateLabel = new Label(composite, SWT.NONE);
            certificateLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
            // The certificate and target controls start disabled because the device checkbox
            // starts unchecked; setIosDeviceEnabled toggles them later.
            certificateLabel.setEnabled(iosDeviceButton.getSelection());
            certificateLabel.setText(Messages.publish_ios_config_certificates);
            certificateCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
            certificateCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
            certificateCombo.setEnabled(iosDeviceButton.getSelection());
            certificateCombo.addSelectionListener(new CertificateSelectionListener(this));
            developerCertificates = wizard.getDeveloperCertificates();
            // With at least one certificate, the first is preselected and stored in certificate so
            // a value exists without any combo event; with none, certificate stays null and
            // getCertificate returns an empty string.
            if (developerCertificates.length > 0) {
                certificateCombo.setItems(developerCertificates);
                certificateCombo.setText(developerCertificates[0]);
                certificate = certificateCombo.getItem(certificateCombo.getSelectionIndex());
            }
            targetLabel = new Label(composite, SWT.NONE);
            targetLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
            targetLabel.setEnabled(iosDeviceButton.getSelection());
            targetLabel.setText(Messages.publish_ios_config_targets);
            targetCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
            targetCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
            targetCombo.setEnabled(iosDeviceButton.getSelection());
            targetCombo.addSelectionListener(new TargetSelectionListener(this));
            targets = wizard.getTargets();
            // Targets get the same preselection: the first entry becomes target, and with none
            // getTarget later returns an empty string.
            if (targets.length > 0) {
                targetCombo.setItems(targets);
                targetCombo.setText(targets[0]);
                target = targetCombo.getItem(targetCombo.getSelectionIndex());
            }
            macButton = new Button(composite, SWT.CHECK);
            macButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
            macButton.setText(Messages.build_mac_runtime);
            macButton.setSelection(false);
            macButton.addSelectionListener(new MacSelectionListener(this));
        }
        // android build section
        androidButton = new Button(composite, SWT.CHECK);
        androidButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
        androidButton.setText(Messages.build_android_runtime);
        androidButton.setSelection(false);
        androidButton.addSelectionListener(new AndroidSelectionListener(this));

        androidVersionLabel = new Label(composite, SWT.RIGHT);
        androidVersionLabel.setText(Messages.label_android_sdk_version);
        androidVersionLabel.setEnabled(androidButton.getSelection());
        androidVersionCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
        androidVersionCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        androidVersionCombo.setEnabled(androidButton.getSelection());
        androidVersionCombo.addSelectionListener(new AndroidVersionSelectionListener(this));

        // If an SDK path is already known, the version combo is filled now; an error status set by
        // loadAndroidPlatforms here can be replaced by the validateSelection call at the end.
        androidSdkPath = CommonAndroid.getInstance().getAndroidSDK();
        if (androidSdkPath != null && androidSdkPath.length() != 0) {
            loadAndroidPlatforms();
        }

        // empty filler labels
        Label filler = new Label(composite, SWT.NONE);
        filler = new Label(composite, SWT.NONE);
        filler = new Label(composite, SWT.NONE);
        filler = new Label(composite, SWT.NONE);
        // horizontal separator
        filler = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        filler.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 4, 1));

        messageLabel = new Label(composite, SWT.WRAP);
        messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        // Four newlines give the wrapping message label an initial height of several text lines.
        messageLabel.setText("\n\n\n\n");

        // Sets the starting error message and completion state while every checkbox is still
        // unchecked.
        validateSelection();
    }

    /**
     * Validate the selection of runtime buttons.
     */
    final void validateSelection() {

        // Uses SystemInfo rather than SWT.getPlatform. At least one checkbox must be checked,
        // otherwise the select-platform message keeps the page incomplete; on other systems the
        // status is left as it was.
        if (SystemInfo.isWindows) {
            if (!androidButton.getSelection() && !win32Button.getSelection()) {
                updatePageStatus(Messages.build_runtime_select_platform);
            }
            else {
                updatePageStatus(null);
            }
        }
        else if (SystemInfo.isMac) {
            // On Mac any one of Android, iOS simulator, iOS device or Mac is enough; for example,
            // checking only the Mac box clears the error.
            if (!androidButton.getSelection() && !iosSimulatorButton.getSelection() && !iosDeviceButton.getSelection()
                && !macButton.getSelection()) {
                updatePageStatus(Messages.build_runtime_select_platform);
            }
            else {
                updatePageStatus(null);
            }
        }
    }

    /**
     * Check Android paths by reading them from the preference store.
     * 
     * @return true for valid paths otherwise false
     */
    final boolean checkAndroidPaths() {

        // Paths are read from the preference store again on every call, so the second check in
        // AndroidSelectionListener sees values just entered in the preferences dialog.
        IPreferenceStore store = CommonPlugin.getDefault().getPreferenceStore();

        androidSdkPath = store.getString("org.mivinex.common.sdk_path");
        androidNdkPath = store.getString("org.mivinex.common.ndk_path");
        androidAntPath = store.getString("org.mivinex.common.ant_path");
        androidJdkPath = store.getString("org.mivinex.common.jdk_path");

        // Checks run in a fixed order and the first failure sets its message and returns false.
        // The SDK path must be set, the NDK path set and free of spaces, and the JDK path set. The
        // SDK must also have a platforms folder, and the Ant path must be set and listable.
        if (androidSdkPath == null || androidSdkPath.length() == 0) {
            updatePageStatus(Messages.setting_sdk_path_tip);
            return false;
        }

        if (androidNdkPath == null || androidNdkPath.length() == 0) {
            updatePageStatus(Messages.setting_ndk_path_tip);
            return false;
        }
        if (androidNdkPath.indexOf(" ") > -1) {
            updatePageStatus(Messages.setting_ndk_path_space);
            return false;
        }

        if (androidJdkPath == null || androidJdkPath.length() == 0) {
            updatePageStatus(Messages.setting_jdk_path_tip);
            return false;
        }
        String platformPath = androidSdkPath + File.separator + "platforms";
        if (!new File(platformPath).exists()) {
            updatePageStatus(Messages.invalid_anroid_path);
            return false;
        }

        if (androidAntPath == null || androidAntPath.length() == 0) {
            updatePageStatus(Messages.setting_ant_path_tip);
            return false;
        }
        // File.list returns null when the Ant path is not a directory or cannot be read, and that
        // case is reported as an invalid path.
        String[] files = new File(androidAntPath).list();
        if (files == null) {
            updatePageStatus(Messages.invalid_anroid_path);
            return false;
        }
        // If the folder holds an entry named ant, the path is accepted unchanged and bin is not
        // appended.
        for (String file : files) {
            if (file.equals("ant")) {
                updatePageStatus(null);
                return true;
            }
        }

        // Otherwise bin is appended, reusing a trailing separator: /opt/ant/ becomes /opt/ant/bin,
        // while /opt/ant gets the platform separator plus bin. The path is non-empty here, so
        // taking its last character stays in range.
        if (androidAntPath.substring(androidAntPath.length() - 1).equals("\\")
            || androidAntPath.substring(androidAntPath.length() - 1).equals("/")) {
            androidAntPath = androidAntPath + "bin";
        }
        else {
            androidAntPath += File.separator + "bin";
        }

        updatePageStatus(null);
        return true;
    }

    /**
     * Update wizard status with given error message.
     * 
     * @param errorMessage
     */
    private void updatePageStatus(String errorMessage) {
        // A null message clears the error and completes the page; any message marks it incomplete.
        // Each call replaces the previous status, so the last check to run decides.
        setErrorMessage(errorMessage);
        setPageComplete(errorMessage == null);
    }

    /**
     * Load installed android platforms with given path.
     * 
     * @return true for installed platforms other wise false
     */
    final boolean loadAndroidPlatforms() {
        // Uses androidSdkPath as last set by createControl or checkAndroidPaths.
        String platformsPath = androidSdkPath + File.separator + "platforms";
        File platformsFile = new File(platformsPath);

        if (!platformsFile.exists()) {
            updatePageStatus(Messages.runtime_config_validate_android_sdk_platforms);
            return false;
        }

        ArrayList<String> list = new ArrayList<String>();
        String[] dirs = platformsFile.list();
        // An empty platforms folder and a folder with no matching subdirectories both report the
        // none-installed message.
        if (dirs.length == 0) {
            updatePageStatus(Messages.runtime_config_validate_android_sdk_platforms_none);
            return false;
        }

        // Only subdirectories whose names contain android- are kept. With entries android-19,
        // android-21 and a plain file, the combo gets the two android entries, in the order
        // File.list returns them.
        for (String dir : dirs) {
            File file = new File(platformsPath + File.separator + dir);
            if (!file.isDirectory()) continue;
            if (dir.indexOf("android-") > -1) {
                list.add(dir);
            }
        }
        if (list.size() == 0) {
            updatePageStatus(Messages.runtime_config_validate_android_sdk_platforms_none);
            return false;
        }

        String[] versions = list.toArray(new String[list.size()]);
        androidVersionCombo.setItems(versions);
        // The first entry is preselected and stored so androidSdkVersion is set without waiting
        // for a combo event.
        androidVersionCombo.setText(versions[0]);
        androidSdkVersion = androidVersionCombo.getItem(androidVersionCombo.getSelectionIndex());

        updatePageStatus(null);
        return true;
    }

    /**
     * Run iOS validation with current page.
     * 
     * @return true for valid iOS otherwise false
     */
    final boolean runIosValidation() {

        // A one-element list carries the result out of the runnable; it starts false, and
        // ValidationCheckTask sets it true only when all three checks pass.
        List<Boolean> results = new ArrayList<Boolean>();
        results.add(new Boolean(false));

        ProgressMonitorDialog pmd = new ProgressMonitorDialog(getShell());
        IRunnableWithProgress runnableWithProgress = new ValidationRunnable(this, results);

        try {
            // Forked and not cancelable; ValidationRunnable hands the checks to the UI thread with
            // asyncExec because they update widgets and the page status.
            pmd.run(true, false, runnableWithProgress);
        }
        catch (InterruptedException e) {
            // interruption is ignored
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Returns the value index zero holds at the moment it is read.
        return results.get(0);
    }

    /**
     * Load developer certificates for the iOS.
     * 
     * @return true for valid certificates othere wise false
     */
    final boolean loadDeveloperCertificates() {
        // An empty result sets the certificates message and leaves the combo and the certificate
        // field unchanged.
        developerCertificates = CommoniOS.getDeveloperCertificates();
        if (developerCertificates.length == 0) {
            updatePageStatus(Messages.runtime_config_validate_certificates);
            return false;
        }

        certificateCombo.setItems(developerCertificates);
        certificateCombo.setText(developerCertificates[0]);
        certificate = certificateCombo.getItem(certificateCombo.getSelectionIndex());

        updatePageStatus(null);
        return true;
    }

    /**
     * Load Targets from given project.
     * 
     * @return true for existing targets otherwise false
     */
    final boolean loadTargets() {
        // This local variable shadows the wizard field and is taken fresh from getWizard.
        NativeProjectWizard wizard = (NativeProjectWizard) getWizard();
        IProject project = wizard.getProject();
        // The Xcode project file is <project name>.xcodeproj inside the iOS/Mac native folder, for
        // example Demo.xcodeproj for a project named Demo.
        String projectXcodeFilePath = CommonProject.getProjectName(project) + ".xcodeproj";
        String nativeProjectPath = CommonProject.getNativeProjectPathByPlatform(project,
            PlatformMode.IOS_MAC_PLATFORM);
        targets = CommoniOS.getTargetsWithProject(nativeProjectPath + File.separator + projectXcodeFilePath);
        if (targets.length == 0) {
            updatePageStatus(Messages.publish_ios_validate_targets);
            return false;
        }

        targetCombo.setItems(targets);
        targetCombo.setText(targets[0]);
        target = targetCombo.getItem(targetCombo.getSelectionIndex());

        updatePageStatus(null);
        return true;
    }

    /**
     * Check Xcode version.
     * 
     * @return true for valid version otherwise false
     */
    final boolean checkXcodeVersion() {
        // A failed version check sets the Xcode message and changes no widgets.
        if (!CommoniOS.checkXCodeVersion()) {
            updatePageStatus(Messages.publish_ios_validate_xcode_version);
            return false;
        }

        updatePageStatus(null);
        return true;
    }

    /**
     * Enable / Disable Android page components with given status.
     * 
     * @param enabled
     */
    final void setAndroidEnabled(boolean enabled) {
        // getAndroidEnabled returns this flag, so the flag follows the listener's decisions rather
        // than the raw checkbox: a failed path check returns before reaching here and leaves the
        // flag as it was.
        androidVersionCombo.setEnabled(enabled);
        androidVersionLabel.setEnabled(enabled);
        androidEnabled = enabled;
    }

    /**
     * Enable / Disable iOS page components with given status.
     * 
     * @param enabled
     */
    final void setIosDeviceEnabled(boolean enabled) {
        // These four controls are created only in the cocoa section; the flag set here backs
        // getIosDeviceEnabled.
        certificateLabel.setEnabled(enabled);
        certificateCombo.setEnabled(enabled);
        targetLabel.setEnabled(enabled);
        targetCombo.setEnabled(enabled);
        iosDeviceEnabled = enabled;
    }

    /**
     * Returns Android button status.
     * 
     * @return true for enabled otherwise false
     */
    public boolean getAndroidEnabled() {
        return androidEnabled;
    }

    /**
     * Returns Win32 button status.
     * 
     * @return true for enabled otherwise false
     */
    public boolean getWin32Enabled() {
        // Platform flags count only on the platform whose section built the checkbox; elsewhere
        // false is returned whatever the stored flag holds.
        return SWT.getPlatform().equalsIgnoreCase("win32") ? win32Enabled : false;
    }

    /**
     * Returns iOS button status.
     * 
     * @return true for enabled otherwise false
     */
    public boolean getIosEnabled() {
        return SWT.getPlatform().equalsIgnoreCase("cocoa") ? iosEnabled : false;
    }

    /**
     * Returns iOS device button status.
     * 
     * @return true for enabled otherwise false
     */
    public boolean getIosDeviceEnabled() {
        return SWT.getPlatform().equalsIgnoreCase("cocoa") ? iosDeviceEnabled : false;
    }

    /**
     * Returns Mac button status.
     * 
     * @return true for enabled otherwise false
     */
    public boolean getMacEnabled() {
        return SWT.getPlatform().equalsIgnoreCase("cocoa") ? macEnabled : false;
    }

    /**
     * Returns selected android version.
     */
    public String getAndroidSDKVersion() {
        // The version and path getters turn empty strings into null, so a preference read back as
        // an empty string is reported as null.
        return androidSdkVersion == null || androidSdkVersion.length() == 0 ? null : androidSdkVersion;
    }

    /**
     * Returns Android SDK Path.
     */
    public String getAndroidSDKPath() {
        return androidSdkPath == null || androidSdkPath.length() == 0 ? null : androidSdkPath;
    }

    /**
     * Returns Android NDK Path.
     */
    public String getAndroidNDKPath() {
        return androidNdkPath == null || androidNdkPath.length() == 0 ? null : androidNdkPath;
    }

    /**
     * Returns Android ANT Path.
     */
    public String getAndroidANTPath() {
        return androidAntPath == null || androidAntPath.length() == 0 ? null : androidAntPath;
    }

    /**
     * Returns Android JDK Path.
     */
    public String getAndroidJDKPath() {
        return androidJdkPath == null || androidJdkPath.length() == 0 ? null : androidJdkPath;
    }

    /**
     * Returns iOS selected developer certificate.
     */
    public String getCertificate() {
        // The certificate and target getters do the opposite, turning null or empty into an empty
        // string so callers never receive null.
        return certificate == null || certificate.length() == 0 ? "" : certificate;
    }

    /**
     * Returns iOS selected target.
     */
    public String getTarget() {
        return target == null || target.length() == 0 ? "" : target;
    }

    @Override
    public void focusGained(FocusEvent e) {}

    @Override
    public void focusLost(FocusEvent e) {}

    @Override
    public void setVisible(boolean visible) {
        // getSecondPage is typed NativeSourcesPage, so the instanceof test below fails only for
        // null.
        NativeSourcesPage sourcesPage = ((NativeProjectWizard) getWizard()).getSecondPage();
        // Framework creation runs each time the page becomes visible, before super.setVisible
        // shows it.
        if (visible && sourcesPage instanceof NativeSourcesPage) {
            createFramework();
        }

        IWizardContainer wizardContainer = getWizard().getContainer();
        // With this custom dialog the Next button reads Generate > while this page is visible and
        // Next > again once it is hidden.
        if (wizardContainer instanceof WizardDialogWithCloseButton) {
            if (visible) ((WizardDialogWithCloseButton) wizardContainer).getWizardNextButton().setText(
                "Generate >");
            else ((WizardDialogWithCloseButton) wizardContainer).getWizardNextButton().setText("Next >");
        }
        super.setVisible(visible);
    }

    /**
     * Create frame work for the selected native sources and given package name.
     */
    public void createFramework() {
        String projectName = ((NativeProjectWizard) getWizard()).getProjectName();
        // The work folder is <projectPath>/temp, for example /work/Demo/temp;
        // FrameworkCreationTask deletes it in its finally block.
        String tmpPath = ((NativeProjectWizard) getWizard()).getProjectPath() + File.separator + "temp";
        String packageName = ((NativeProjectWizard) getWizard()).getSecondPage().getPackageName();
        String bundleName = ((NativeProjectWizard) getWizard()).getSecondPage().getBundleIdentifier();
        // The console version decides which create call FrameworkCreationTask makes: 0.7 or higher
        // adds the bundle name.
        float sdkToolsVersion = ((NativeProjectWizard) getWizard()).getConsoleVersion();

        ProgressMonitorDialog pmd = new ProgressMonitorDialog(getShell());
        IRunnableWithProgress runnableWithProgress = new FrameworkCreationTask(this, tmpPath, sdkToolsVersion,
            projectName, packageName, bundleName);

        try {
            // Runs forked and not cancelable; a failure is shown as the page's error.
            pmd.run(true, false, runnableWithProgress);
        }
        catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        catch (InvocationTargetException e1) {
            e1.printStackTrace();
            updatePageStatus(String.valueOf(e1.getTargetException()));
        }
    }
}
