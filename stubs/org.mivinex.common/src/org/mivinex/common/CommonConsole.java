// Stand-in for org.mivinex.common's CommonConsole (the outside common plug-in): drives the cocos2d-console
// tool (create, compile, packaging). Only the singleton accessor works so far.
package org.mivinex.common;

import org.mivinex.common.utils.ParameterInfo;

public class CommonConsole {

	private static final CommonConsole INSTANCE = new CommonConsole();

	public static CommonConsole getInstance() {
		return INSTANCE;
	}

	public float getConsoleVersion(int kind) {
		throw new UnsupportedOperationException("CommonConsole.getConsoleVersion: querying the cocos2d-console version is not written yet");
	}

	public boolean create(String name, String packageName, String bundleId, String path, String language, boolean hasNative) {
		throw new UnsupportedOperationException("CommonConsole.create: running 'cocos new' is not written yet");
	}

	public boolean create(String name, String packageName, String path, String language, boolean hasNative) {
		throw new UnsupportedOperationException("CommonConsole.create: running 'cocos new' is not written yet");
	}

	public boolean compile(String path, String platform, String mode, int kind, ParameterInfo[] params, String[] env) {
		throw new UnsupportedOperationException("CommonConsole.compile: running 'cocos compile' is not written yet");
	}

	public boolean compileAppFromXcodeBuild(String xcodeproj, String target, boolean simulator, String configuration,
			String outDir, String certificate) {
		throw new UnsupportedOperationException("CommonConsole.compileAppFromXcodeBuild: running xcodebuild is not written yet");
	}

	public boolean packageAppToIpa(String appPath, String ipaPath, String certificate) {
		throw new UnsupportedOperationException("CommonConsole.packageAppToIpa: ipa packaging is not written yet");
	}

	public void chmod(String path) {
		throw new UnsupportedOperationException("CommonConsole.chmod: making the file executable is not written yet");
	}
}
