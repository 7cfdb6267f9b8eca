// Stand-in for org.mivinex.common's SystemInfo (the outside common plug-in): OS flags, the engine version, the
// port and process checks.
package org.mivinex.common.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mivinex.common.AndroidDevice;
import org.mivinex.common.manager.PathManager;

import org.mivinex.common.ui.dialogs.Dialogs;

public class SystemInfo {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	public static final boolean isWindows = OS_NAME.startsWith("windows");

	public static final boolean isMac = OS_NAME.startsWith("mac");

	// the leading number of the engine version, as "3.3" of "3.3 (stand-in engine)"; "" when there is none
	public static String getLuaEngineVersionNumber() {
		Matcher number = Pattern.compile("\\d+(\\.\\d+)*").matcher(getLuaEngineVersion());
		return number.find() ? number.group() : "";
	}

	// the first line of the Lua engine's version file; "" without an engine or file
	public static String getLuaEngineVersion() {
		String engine = PathManager.instance.getLUAEnginePath();
		try {
			List<String> lines = engine.isEmpty() ? List.of() : Files.readAllLines(Paths.get(engine, "version"));
			return lines.isEmpty() ? "" : lines.get(0).trim();
		} catch (IOException e) {
			return "";
		}
	}

	// A port is busy when it can't be bound on 127.0.0.1 and adb does not forward it (a new forward replaces
	// adb's own); the first busy one is named in a message if asked.
	public static boolean checkPortBusy(int[] ports, boolean showMessage) {
		for (int port : ports) {
			if (AndroidDevice.isForwarded(port)) {
				continue;
			}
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
		return ProcessHandle.allProcesses()
				.anyMatch(process -> process.info().command().map(command -> command.contains(appPathOrExeName)).orElse(false));
	}

	// the number of parallel build jobs: one per processor
	public static int availableProcessors4Build() {
		return Runtime.getRuntime().availableProcessors();
	}
}
