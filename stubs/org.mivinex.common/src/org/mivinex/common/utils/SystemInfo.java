// Stand-in for org.mivinex.common's SystemInfo (the outside common plug-in): OS flags (real), engine version,
// port and process checks (not written yet).
package org.mivinex.common.utils;

import java.util.Locale;

public class SystemInfo {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	public static final boolean isWindows = OS_NAME.startsWith("windows");

	public static final boolean isMac = OS_NAME.startsWith("mac");

	public static String getLuaEngineVersionNumber() {
		throw new UnsupportedOperationException("SystemInfo.getLuaEngineVersionNumber: reading the engine version is not written yet");
	}

	public static String getLuaEngineVersion() {
		throw new UnsupportedOperationException("SystemInfo.getLuaEngineVersion: reading the engine version is not written yet");
	}

	public static boolean checkPortBusy(int[] ports, boolean showMessage) {
		throw new UnsupportedOperationException("SystemInfo.checkPortBusy: the port check is not written yet");
	}

	public static boolean isRuntimeStarted(String appPathOrExeName) {
		throw new UnsupportedOperationException("SystemInfo.isRuntimeStarted: the process check is not written yet");
	}

	public static int availableProcessors4Build() {
		throw new UnsupportedOperationException("SystemInfo.availableProcessors4Build: the build job count is not written yet");
	}
}
