// Stand-in for org.mivinex.common's CommoniOS (the outside common plug-in): Xcode, signing certificate and
// app bundle helpers for iOS builds. Only the temp folder constant is real.
package org.mivinex.common;

import java.io.File;

import org.eclipse.core.resources.IProject;

public class CommoniOS {

	// Where device builds are written before packaging.
	public static final String IOS_DEVICE_TEMP = new File(System.getProperty("java.io.tmpdir"), "mivinex-ios-device").getPath();

	public static String[] getDeveloperCertificates() {
		throw new UnsupportedOperationException("CommoniOS.getDeveloperCertificates: listing signing identities is not written yet");
	}

	public static String[] getTargetsWithProject(String xcodeprojPath) {
		throw new UnsupportedOperationException("CommoniOS.getTargetsWithProject: reading Xcode targets is not written yet");
	}

	public static boolean checkXCodeVersion() {
		throw new UnsupportedOperationException("CommoniOS.checkXCodeVersion: the Xcode version check is not written yet");
	}

	public static boolean removeResourceFromApp(String appPath, IProject project) {
		throw new UnsupportedOperationException("CommoniOS.removeResourceFromApp: stripping project resources from the app is not written yet");
	}
}
