// Stand-in for org.mivinex.common's SystemInfo (the outside common plug-in): OS flags (real), engine version,
// process checks (not written yet), the port check (real).
package org.mivinex.common.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Locale;

import org.mivinex.common.ui.dialogs.Dialogs;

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

	// A port is busy when it can't be bound on 127.0.0.1; the first busy one is named in a message if asked.
	public static boolean checkPortBusy(int[] ports, boolean showMessage) {
		for (int port : ports) {
			try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			} catch (IOException e) {
				if (showMessage) {
					Dialogs.showMessageDialog(String.format("Port %d is used by another program. Close it and try again.", port));
				}
				return true;
			}
		}
		return false;
	}

	public static boolean isRuntimeStarted(String appPathOrExeName) {
		throw new UnsupportedOperationException("SystemInfo.isRuntimeStarted: the process check is not written yet");
	}

	public static int availableProcessors4Build() {
		throw new UnsupportedOperationException("SystemInfo.availableProcessors4Build: the build job count is not written yet");
	}
}
