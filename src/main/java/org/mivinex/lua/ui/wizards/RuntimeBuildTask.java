/*
 * Builds the runtime for each platform enabled on the wizard's third page, in the order win32,
 * iOS, iOS device, mac and Android, and stores each outcome in the matching RuntimeBuildPage flag.
 * It then refreshes the project's resources and the launch configuration runtimes of the platforms
 * that succeeded. The finally block removes the iOS device temp directory and ends the monitor
 * even when a build throws.
 */
package org.mivinex.lua.ui.wizards;

import java.io.File;
import java.io.IOException;

import org.mivinex.common.CommonConsole;
import org.mivinex.common.CommonProject;
import org.mivinex.common.CommonProject.PlatformMode;
import org.mivinex.common.CommoniOS;
import org.mivinex.common.manager.CocosLaunchManager;
import org.mivinex.common.utils.FileUtil;
import org.mivinex.common.utils.ParameterInfo;
import org.mivinex.common.utils.SystemInfo;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

class RuntimeBuildTask implements IRunnableWithProgress {
	final RuntimeBuildPage page;

	RuntimeBuildTask(final RuntimeBuildPage page) {
		super();
		this.page = page;
	}

	public void run(final IProgressMonitor progressmonitor) {
		try {
			page.config = ((NativeProjectWizard) page.getWizard()).getThirdPage();
			IProject project = ((NativeProjectWizard) page.config.getWizard()).getProject();
			// A total of -1 is IProgressMonitor.UNKNOWN, so the dialog shows an indeterminate bar
			// and only the subtask text changes.
			progressmonitor.beginTask("Building...", -1);
			String path = ((NativeProjectWizard) page.config.getWizard()).getProjectPath();

			if (page.config.getWin32Enabled()) {
				progressmonitor.subTask("Start to build runtime of win32 platform");
				// The win32, ios, mac and android console compiles all run in debug mode with
				// "--no-res".
				page.win32Result = CommonConsole.getInstance().compile(path, "win32", "debug", 1,
						new ParameterInfo[] { new ParameterInfo("--no-res") }, null);
			}

			if (page.config.getIosEnabled()) {
				progressmonitor.subTask("Start to build runtime of ios platform");
				page.iosResult = CommonConsole.getInstance().compile(path, "ios", "debug", 1,
						new ParameterInfo[] { new ParameterInfo("--no-res") }, null);
			}

			if (page.config.getIosDeviceEnabled()) {
				progressmonitor.subTask("Start to build runtime of ios device platform");
				IProject projectIos = ((NativeProjectWizard) page.getWizard()).getProject();
				// build the app into IOS_DEVICE_TEMP, then package it as an ipa in the runtime directory
				String runtimePathAbsolute = CommonProject.getRuntimePathByPlatform(projectIos, PlatformMode.IOS_MAC_PLATFORM);
				String xcodeprojName = CommonProject.getProjectName(projectIos) + ".xcodeproj";
				String xcodeproj = CommonProject.getNativeProjectPathByPlatform(projectIos, PlatformMode.IOS_MAC_PLATFORM) + File.separator + xcodeprojName;

				// The device build is a chain: xcodebuild into IOS_DEVICE_TEMP, strip resources
				// from the .app, then package it. iosDeviceResult is written only if the first two
				// steps succeed. For target "App", the ipa goes to the runtime directory as
				// "App-Device.ipa".
				if (CommonConsole.getInstance().compileAppFromXcodeBuild(xcodeproj,
						page.config.getTarget(), false, "Debug", CommoniOS.IOS_DEVICE_TEMP, page.config.getCertificate())) {
					// get the app dir
					String appPath = CommoniOS.IOS_DEVICE_TEMP + File.separator
							+ page.config.getTarget() + ".app";
					String ipaPath = runtimePathAbsolute + File.separator
							+ page.config.getTarget() + "-Device" + ".ipa";
					if (CommoniOS.removeResourceFromApp(appPath, projectIos)) {
						page.iosDeviceResult = CommonConsole.getInstance()
								.packageAppToIpa(appPath, ipaPath,
										page.config.getCertificate());
					}
				}
			}

			if (page.config.getMacEnabled()) {
				progressmonitor.subTask("Start to build runtime of mac platform");
				page.macResult = CommonConsole.getInstance().compile(path, "mac", "debug", 1,
						new ParameterInfo[] { new ParameterInfo("--no-res") }, null);
			}

			if (page.config.getAndroidEnabled()) {
				progressmonitor.subTask("Start to build runtime of android platform");
				// Takes the text after the first hyphen as the API level, so "android-19" gives
				// "19"; with no hyphen, indexOf returns -1 and the whole string is kept.
				String apiLevel = page.config.getAndroidSDKVersion().substring(
						page.config.getAndroidSDKVersion().indexOf("-") + 1);//$NON-NLS-1$
				String[] envns = page.getSystemEnvironment();
				// On mac, the ant script in the configured ant directory is passed to the
				// console's chmod before the build.
				if (SystemInfo.isMac) {
					String ant = page.config.getAndroidANTPath() + File.separator + "ant";
					CommonConsole.getInstance().chmod(ant);
				}
				// Passes the API level after "--ap" and the processor-derived job count after
				// "-j", followed by "--no-res".
				ParameterInfo[] argv = new ParameterInfo[] { new ParameterInfo("--ap"),
						new ParameterInfo(apiLevel), new ParameterInfo("-j"),
						new ParameterInfo(String.valueOf(SystemInfo.availableProcessors4Build())) ,new ParameterInfo("--no-res") };
				page.androidResult = CommonConsole.getInstance().compile(path, "android", "debug",
						1, argv, envns);
			}

			progressmonitor.subTask("Finished");
			// Refreshes the whole project tree, so files written by the builds are visible to the
			// workspace before the launch configurations are refreshed.
			try {
				((NativeProjectWizard) page.config.getWizard()).getProject().getProject()
						.refreshLocal(IResource.DEPTH_INFINITE, null);
				// Each platform that succeeded refreshes its launch runtime with its own code; the
				// iOS device build has no such refresh.
				if (page.macResult) {
					CocosLaunchManager.refreshConfigRuntime(project, 2);
				}
				if (page.iosResult) {
					CocosLaunchManager.refreshConfigRuntime(project, 1);
				}
				if (page.androidResult) {
					CocosLaunchManager.refreshConfigRuntime(project, 3);
				}
				if (page.win32Result) {
					CocosLaunchManager.refreshConfigRuntime(project, 4);
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} finally {
			// cleaning work after build the runtime.
			if (page.config.getIosDeviceEnabled()) {
				// Runs even after an exception, and deletes the temp app build only when the iOS
				// device platform was enabled.
				try {
					File deviceDir = new File(CommoniOS.IOS_DEVICE_TEMP);
					if (deviceDir.exists()) {
						FileUtil.deleteDirectory(CommoniOS.IOS_DEVICE_TEMP);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Ends the monitor on every path, including exceptions, so the progress dialog can
			// close.
			progressmonitor.done();
		}
	}
}
