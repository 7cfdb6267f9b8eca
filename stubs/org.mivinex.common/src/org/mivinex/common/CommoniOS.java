// Stand-in for org.mivinex.common's CommoniOS (the outside common plug-in): Xcode, signing certificate and
// app bundle helpers for iOS builds. This stand-in has no Xcode: it finds no certificates, targets or Xcode and
// strips nothing.
package org.mivinex.common;

import java.io.File;

import org.eclipse.core.resources.IProject;

public class CommoniOS {

	// Where device builds are written before packaging.
	public static final String IOS_DEVICE_TEMP = new File(System.getProperty("java.io.tmpdir"), "mivinex-ios-device").getPath();

	public static String[] getDeveloperCertificates() {
		return new String[0];
	}

	public static String[] getTargetsWithProject(String xcodeprojPath) {
		return new String[0];
	}

	public static boolean checkXCodeVersion() {
		return false;
	}

	public static boolean removeResourceFromApp(String appPath, IProject project) {
		return false;
	}
}
