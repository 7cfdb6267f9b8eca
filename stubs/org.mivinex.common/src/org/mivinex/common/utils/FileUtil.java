// Stand-in for org.mivinex.common's FileUtil (the outside common plug-in): file copy and delete helpers. Not
// written yet.
package org.mivinex.common.utils;

import java.io.IOException;

public class FileUtil {

	public static void copyFileToPackage(String file, String packagePath) throws IOException {
		throw new UnsupportedOperationException("FileUtil.copyFileToPackage: adding a file to an apk/app package is not written yet");
	}

	public static void copyDirectory(String from, String to) throws IOException {
		throw new UnsupportedOperationException("FileUtil.copyDirectory: the directory copy is not written yet");
	}

	public static void deleteDirectory(String dir) throws IOException {
		throw new UnsupportedOperationException("FileUtil.deleteDirectory: the directory delete is not written yet");
	}
}
