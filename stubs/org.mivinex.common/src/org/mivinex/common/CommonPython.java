// Stand-in for org.mivinex.common's CommonPython (the outside common plug-in): finds the Python that runs
// cocos2d-console, as python3 or python on the PATH.
package org.mivinex.common;

import java.io.File;

public class CommonPython {

	public static boolean checkPython() {
		return python() != null;
	}

	// the path of the Python program, null when none is on the PATH
	static String python() {
		String suffix = File.separatorChar == '\\' ? ".exe" : "";
		for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
			for (String name : new String[] { "python3", "python" }) {
				File file = new File(dir, name + suffix);
				if (!dir.isEmpty() && file.isFile() && file.canExecute()) {
					return file.getAbsolutePath();
				}
			}
		}
		return null;
	}
}
