/*
 * Shows the final wizard page, which runs RuntimeBuildTask in a progress dialog each time it
 * becomes visible and then writes a per-platform summary into a read-only log. The task fills the
 * config field and the five result flags, and it calls getSystemEnvironment for the Android build
 * environment. Afterwards, buildRuntime reads the flags through getBuildStatus. Reporting a
 * successful build also sends usage-tracking events.
 */
package org.mivinex.lua.ui.wizards;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mivinex.common.utils.SystemInfo;
import org.mivinex.statistics.constant.FeatureEnum;
import org.mivinex.statistics.constant.FeatureValue;
import org.mivinex.statistics.ga.EventInfoFactory;
import org.mivinex.statistics.ga.Tracker;
import org.mivinex.statistics.track.TrackUtils;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class RuntimeBuildPage extends WizardPage {
	/**
	 * RuntimeBuildTask sets this from the wizard's third page at the start of each run;
	 * getSystemEnvironment needs it to be non-null.
	 */
	RuntimeWizardPage config = null;
	private StyledText logText;

	/**
	 * RuntimeBuildTask writes these only for enabled platforms; a platform that is not built keeps
	 * its earlier value, which is false at first.
	 */
	boolean androidResult = false;
	boolean iosResult = false;
	boolean iosDeviceResult = false;
	boolean macResult = false;
	boolean win32Result = false;

	public boolean isAndroidResult() {
		return androidResult;
	}

	public boolean isIosResult() {
		return iosResult;
	}

	public boolean isIosDeviceResult() {
		return iosDeviceResult;
	}

	public boolean isMacResult() {
		return macResult;
	}

	public boolean isWin32Result() {
		return win32Result;
	}

	public RuntimeBuildPage() {
		super("wizardPage");
		setTitle("Finished");
		setDescription("");
	}

	@Override
	public IWizardPage getPreviousPage() {
		// Null means the dialog has no earlier page to return to from the finished page.
		return null;
	}

	// CREATE CONTROLS
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		logText = new StyledText(container, SWT.BORDER);
		logText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		logText.setEditable(false);
	}

	@Override
	public void setVisible(final boolean visible) {
		// The build runs before super.setVisible, so the page appears only after the progress
		// dialog has finished.
		if (visible) {
			buildRuntime();
		}

		super.setVisible(visible);
	}

	// ANDROID SPECIAL STUFF

	public String[] getSystemEnvironment() {
		Map<String, String> m = System.getenv();
		String path = System.getenv("PATH");
		String jdkpath;
		Map<String, String> environments = new HashMap<String, String>();
		// Starts from a copy of the inherited environment, so only the four keys set below differ
		// from the IDE's own.
		environments.putAll(m);
		String sdkPath = config.getAndroidSDKPath();
		String ndkPath = config.getAndroidNDKPath();
		String antPath = config.getAndroidANTPath();
		// The JDK path goes in front of the inherited PATH with the platform's separator, for
		// example "C:\jdk;C:\Windows" or "/opt/jdk:/usr/bin".
		jdkpath = config.getAndroidJDKPath() + File.pathSeparator;
		environments.put("ANDROID_SDK_ROOT", sdkPath);
		environments.put("NDK_ROOT", ndkPath);
		environments.put("ANT_ROOT", antPath);
		// Windows names the variable "Path", the other systems "PATH".
		environments.put(SystemInfo.isWindows ? "Path" : "PATH", jdkpath + path);
		// Each entry becomes "KEY=value", for example "NDK_ROOT=/opt/ndk", in the map's iteration
		// order; RuntimeBuildTask passes the array to the Android compile call.
		List<String> envns = new ArrayList<String>();
		for (String key : environments.keySet()) {
			String value = environments.get(key);
			envns.add(String.format("%s=%s", key, value));
		}
		return envns.toArray(new String[envns.size()]);
	}

	// BUILD STUFF

	public boolean buildRuntime() {
		ProgressMonitorDialog pmdialog = new ProgressMonitorDialog(getShell());
		IRunnableWithProgress task = new RuntimeBuildTask(this);

		try {
			// Runs the task on a separate thread (fork true) with no cancel button (cancelable
			// false), and returns only when the task has ended.
			pmdialog.run(true, false, task);
		} catch (InterruptedException e) {
			// An interrupted run returns false before any summary is written. A task exception is
			// only printed, and the summary is still written from whatever flags were set.
			return false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Only win32 and cocoa hosts get a summary; on other SWT platforms the log stays empty and
		// the method still returns true.
		if (SWT.getPlatform().equalsIgnoreCase("win32")) {
			logText.setText("win32: " + getBuildStatus("win32") + "\n" + "android: "
					+ getBuildStatus("android") + "\n");
		} else if (SWT.getPlatform().equalsIgnoreCase("cocoa")) {
			logText.setText("android: " + getBuildStatus("android") + "\n" + "ios: "
					+ getBuildStatus("ios") + "\n" + "ios device: " + getBuildStatus("iosDevice")
					+ "\n" + "mac: " + getBuildStatus("mac") + "\n");
		}

		return true;
	}
	
	/*
	 * get build status result
	 */
	private String getBuildStatus(final String platform) {
		// Takes the first branch whose platform is enabled on the third page and matches the given
		// name; a disabled or unknown platform gives "runtime was not built". Only a success
		// records a tracking feature value and sends an event, and ios and iosDevice share the IOS
		// value and the "bd_ios" event.
		if (((NativeProjectWizard) getWizard()).getThirdPage().getAndroidEnabled()
				&& platform == "android") {
			if (isAndroidResult()) {
				TrackUtils.trackFeatureValue(FeatureEnum.BUILD_LUA_RUNTIME.getValue(), FeatureValue.ANDROID);
				Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genBuildLuaRuntimeEvent("bd_android"));
				return "build success";
			} else {
				return "build failed";
			}
		} else if (((NativeProjectWizard) getWizard()).getThirdPage().getMacEnabled()
				&& platform == "mac") {
			if (isMacResult()) {
				TrackUtils.trackFeatureValue(FeatureEnum.BUILD_LUA_RUNTIME.getValue(), FeatureValue.MACOSX);
				Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genBuildLuaRuntimeEvent("bd_mac"));
				return "build success";
			} else {
				return "build failed";
			}
		} else if (((NativeProjectWizard) getWizard()).getThirdPage().getIosEnabled()
				&& platform == "ios") {
			if (isIosResult()) {
				TrackUtils.trackFeatureValue(FeatureEnum.BUILD_LUA_RUNTIME.getValue(), FeatureValue.IOS);
				Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genBuildLuaRuntimeEvent("bd_ios"));
				return "build success";
			} else {
				return "build failed";
			}
		} else if (((NativeProjectWizard) getWizard()).getThirdPage().getIosDeviceEnabled()
				&& platform == "iosDevice") {
			if (isIosDeviceResult()) {
				TrackUtils.trackFeatureValue(FeatureEnum.BUILD_LUA_RUNTIME.getValue(), FeatureValue.IOS);
				Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genBuildLuaRuntimeEvent("bd_ios"));
				return "build success";
			} else {
				return "build failed";
			}
		} else if (((NativeProjectWizard) getWizard()).getThirdPage().getWin32Enabled()
				&& platform == "win32") {
			if (isWin32Result()) {
				TrackUtils.trackFeatureValue(FeatureEnum.BUILD_LUA_RUNTIME.getValue(), FeatureValue.WINDOWS);
				Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genBuildLuaRuntimeEvent("bd_windows"));
				return "build success";
			} else {
				return "build failed";
			}
		} else {
			return "runtime was not built";
		}
	}
}
