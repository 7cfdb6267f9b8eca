// Stand-in for org.mivinex.common's AndroidUtil (the outside common plug-in): Android SDK checks and apk
// manifest reading. Not written yet.
package org.mivinex.common.utils;

public class AndroidUtil {

	public static boolean checkAndroidSDK() {
		throw new UnsupportedOperationException("AndroidUtil.checkAndroidSDK: the Android SDK check is not written yet");
	}

	// Returns {package, launch activity}.
	public static String[] extractPackageAndActivity(String apkPath) {
		throw new UnsupportedOperationException("AndroidUtil.extractPackageAndActivity: reading the apk manifest is not written yet");
	}
}
