// Stand-in for org.mivinex.common's CommonConsole (the outside common plug-in): drives the cocos2d-console
// tool (create, compile, packaging) by running the engine's cocos.py with Python, and Xcode's tools for iOS
// device builds (which fail where there is no Xcode, as here).
package org.mivinex.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mivinex.common.logger.CocosLogger;
import org.mivinex.common.manager.PathManager;
import org.mivinex.common.utils.ParameterInfo;

public class CommonConsole {

	private static final CommonConsole INSTANCE = new CommonConsole();

	public static CommonConsole getInstance() {
		return INSTANCE;
	}

	// kind 1 is the Lua engine, the only one callers name; 0 when the console can't be run.
	public float getConsoleVersion(int kind) {
		String output = run("-v");
		Matcher version = Pattern.compile("\\d+(\\.\\d+)?").matcher(output == null ? "" : output);
		return version.find() ? Float.parseFloat(version.group()) : 0f;
	}

	// for consoles from 0.7 on, which take the iOS bundle identifier
	public boolean create(String name, String packageName, String bundleId, String path, String language, boolean hasNative) {
		return run("new", name, "-p", packageName, "--bundle-id", bundleId, "-l", language, "-d", path,
				hasNative ? "--native" : null) != null;
	}

	public boolean create(String name, String packageName, String path, String language, boolean hasNative) {
		return run("new", name, "-p", packageName, "-l", language, "-d", path, hasNative ? "--native" : null) != null;
	}

	// Runs cocos.py of the Lua engine with the non-null arguments; its output, or null when it fails.
	private String run(String... args) {
		return run(null, args);
	}

	// env: the whole environment as "NAME=value" entries; null keeps this process's environment.
	private String run(String[] env, String... args) {
		File script = new File(PathManager.instance.getLUAEnginePath(), CommonConstants.CONSOLE_PATH + "/cocos.py");
		String python = CommonPython.python();
		if (python == null || !script.isFile()) {
			CocosLogger.LOG.error("cocos.py can't be run: " + (python == null ? "no Python on the PATH" : script + " is missing"));
			return null;
		}
		List<String> command = new ArrayList<>(Arrays.asList(python, script.getPath()));
		for (String arg : args) {
			if (arg != null) {
				command.add(arg);
			}
		}
		return exec(command, env);
	}

	// Runs the command; its output, or null when it can't be run or fails.
	private String exec(List<String> command, String[] env) {
		try {
			ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
			if (env != null) {
				builder.environment().clear();
				for (String entry : env) {
					String[] pair = entry.split("=", 2);
					builder.environment().put(pair[0], pair.length > 1 ? pair[1] : "");
				}
			}
			Process process = builder.start();
			String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (process.waitFor() != 0) {
				CocosLogger.LOG.error(String.join(" ", command) + " failed: " + text);
				return null;
			}
			return text;
		} catch (IOException e) {
			CocosLogger.LOG.error(String.join(" ", command) + " failed", e);
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	// true when the console built the project at path for the platform and mode
	public boolean compile(String path, String platform, String mode, int kind, ParameterInfo[] params, String[] env) {
		List<String> args = new ArrayList<>(Arrays.asList("compile", "-s", path, "-p", platform, "-m", mode));
		for (ParameterInfo param : params) {
			args.add(param.value);
		}
		return run(env, args.toArray(new String[0])) != null;
	}

	public boolean compileAppFromXcodeBuild(String xcodeproj, String target, boolean simulator, String configuration,
			String outDir, String certificate) {
		return exec(Arrays.asList("xcodebuild", "-project", xcodeproj, "-target", target, "-configuration", configuration,
				"-sdk", simulator ? "iphonesimulator" : "iphoneos", "CONFIGURATION_BUILD_DIR=" + outDir,
				"CODE_SIGN_IDENTITY=" + certificate), null) != null;
	}

	public boolean packageAppToIpa(String appPath, String ipaPath, String certificate) {
		return exec(Arrays.asList("xcrun", "-sdk", "iphoneos", "PackageApplication", appPath, "-o", ipaPath, "--sign",
				certificate), null) != null;
	}

	public void chmod(String path) {
		new File(path).setExecutable(true);
	}
}
