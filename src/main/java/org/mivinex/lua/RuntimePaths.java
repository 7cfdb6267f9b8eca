package org.mivinex.lua;

/**
 * Project-relative paths of the prebuilt runtimes that a new project carries.
 */
public class RuntimePaths {
	/**
	 * Relative to the project folder, with '/' separators on every platform; the fields are not
	 * final.
	 */
	public static String iosRuntimePath = "runtime/ios/PrebuiltRuntimeLua.app";
	public static String androidRuntimePath = "runtime/android/PrebuiltRuntimeLua.apk";
	public static String macRuntimePath = "runtime/mac/PrebuiltRuntimeLua.app";
	public static String win32RuntimePath = "runtime/win32/PrebuiltRuntimeLua.exe";
}
