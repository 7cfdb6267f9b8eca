// Stand-in for org.mivinex.common's CommonConstants (the outside common plug-in): platform names, iOS simulator
// families, ignored file names, the console path and the launch-tab selection counter. All real.
package org.mivinex.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The collections accept null in contains/indexOf/get (List.of and Map.of would throw): IOSRuntime asks
// IOS_SIMULATOR_FAIMILY.contains(null) when no family is set.
public class CommonConstants {

	public static final List<String> PLATFORMS = Collections.unmodifiableList(Arrays.asList("Android", "iOS", "Mac", "Windows"));

	// The name is misspelled on purpose: the plug-in uses this spelling.
	public static final List<String> IOS_SIMULATOR_FAIMILY = Collections.unmodifiableList(Arrays.asList(
			"iPhone",
			"iPhone Retina (3.5-inch)",
			"iPhone Retina (4-inch)",
			"iPad",
			"iPad Retina"));

	// Family name -> the device argument given to the bundled ios-sim (its --family/--retina/--tall flags).
	public static final Map<String, String> IOS_SIMULATOR_FAMILY_ARGS;
	static {
		Map<String, String> args = new LinkedHashMap<>();
		args.put("iPhone", "--family iphone");
		args.put("iPhone Retina (3.5-inch)", "--family iphone --retina");
		args.put("iPhone Retina (4-inch)", "--family iphone --retina --tall");
		args.put("iPad", "--family ipad");
		args.put("iPad Retina", "--family ipad --retina");
		IOS_SIMULATOR_FAMILY_ARGS = Collections.unmodifiableMap(args);
	}

	public static final Collection<String> IGNORED_FILE_OR_DIR = Collections.unmodifiableList(Arrays.asList(
			".DS_Store", ".git", ".svn", "CVS", "Thumbs.db", "desktop.ini", "__MACOSX"));

	public static final String CONSOLE_PATH = "tools/cocos2d-console/bin";

	public static class InitialSelectionCount {

		private static int counter = 0;

		public static synchronized int count() {
			return counter;
		}

		public static synchronized void increaseOne() {
			counter++;
		}

		public static synchronized void reset() {
			counter = 0;
		}
	}
}
