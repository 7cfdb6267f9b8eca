// Stand-in for org.mivinex.common's CommonAndroid (the outside common plug-in): Android device and SDK helpers
// over ddmlib. Only the singleton accessor and the SDK path work; every device operation is still missing.
package org.mivinex.common;

import com.android.ddmlib.IDevice;

public class CommonAndroid {

	private static final CommonAndroid INSTANCE = new CommonAndroid();

	public static CommonAndroid getInstance() {
		return INSTANCE;
	}

	public boolean openPackageActivity(IDevice device, String packageName, String activity) {
		throw new UnsupportedOperationException("CommonAndroid.openPackageActivity: starting an activity over adb is not written yet");
	}

	public IDevice[] getAndroidDevices() {
		throw new UnsupportedOperationException("CommonAndroid.getAndroidDevices: the ddmlib bridge to adb is not written yet");
	}

	public boolean isRuntimeModified(IDevice device, String packageName, long time) {
		throw new UnsupportedOperationException("CommonAndroid.isRuntimeModified: the saved install record is not written yet");
	}

	public boolean isPackageInstalled(IDevice device, String packageName) {
		throw new UnsupportedOperationException("CommonAndroid.isPackageInstalled: the package query over adb is not written yet");
	}

	public boolean installApk(IDevice device, String apkPath) {
		throw new UnsupportedOperationException("CommonAndroid.installApk: apk installation over adb is not written yet");
	}

	public void saveInstalledRuntimeInfo(IDevice device, String packageName, long time) {
		throw new UnsupportedOperationException("CommonAndroid.saveInstalledRuntimeInfo: the install record store is not written yet");
	}

	// the SDK path of the Cocos preference page; "" when unset
	public String getAndroidSDK() {
		return CommonPlugin.getDefault().getPreferenceStore().getString("org.mivinex.common.sdk_path");
	}
}
