/*
 * Builds, reads and updates launch configurations for Lua projects on behalf of the Cocos launch
 * manager. A configuration is named after its project and holds the chosen target id plus one
 * attribute map per registered runtime, keyed by that runtime's id; createLaunchConfig fills these
 * through applyDefaults and defaultAttributes. getPlatformByLaunchConfig maps target ids to
 * platform codes 1 to 5, and refreshConfigRuntime maps codes 1 to 4 back to a built runtime path
 * under the project. Console and upload ports come from the project's runtime config, with fixed
 * fallbacks.
 */
package org.mivinex.lua.debug.launch;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mivinex.common.manager.CocosLaunchManager;
import org.mivinex.common.manager.CocosLaunchManager.ICocosLauncher;
import org.mivinex.common.manager.PathManager;
import org.mivinex.common.model.RuntimeConfig;
import org.mivinex.common.utils.SystemInfo;
import org.mivinex.lua.Activator;
import org.mivinex.lua.RuntimePaths;
import org.mivinex.lua.debug.launch.runtime.AbstractRuntime;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.DebugUITools;

public class LaunchAttributeKeys implements ICocosLauncher {

	public static final String TARGET_ID_IOS = "ios";
	public static final String TARGET_ID_MAC = "mac";
	public static final String TARGET_ID_ANDROID = "android";
	public static final String TARGET_ID_WIN32 = "win32";
	public static final String TARGET_ID_REMOTE_DEVICE = "remote";

	public static final String ATTR_TARGET_ID = "target_id";

	public static final String LE_PROJECT = "project";

	public static final String LA_DBGP_WAITING_TIMEOUT = "dbpg_waiting_timeout";
	public static final String LA_DBGP_SESSION_ID = "dbgp_session_id";

	public static final String ATTR_PROCESS_FACTORY_ID = "process_factory_id";

	public static ILaunchConfigurationType getConfigurationType() {
		return DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("org.mivinex.lua.debug.cocosluadebug");
	}

	@Override
	public boolean canHandle(IProject project) {
		try {
			// The project is handled only if it carries the Koneki LDT nature; any CoreException
			// while checking yields false.
			return project.hasNature("org.eclipse.koneki.ldt.nature");
		} catch (CoreException e) {
			return false;
		}
	}

	@Override
	public boolean canHandle(ILaunchConfiguration configuration) {
		String projectName;
		try {
			projectName = configuration.getAttribute(LE_PROJECT, "");
		} catch (CoreException e) {
			return false;
		}
		// True only for a non-empty project attribute; a missing attribute reads as the default ""
		// and so gives false.
		return projectName == null || projectName.isEmpty() ? false : true;
	}

	@Override
	public void launchProject(IProject p, String mode) {
		try {
			// An existing configuration named after the project is reused, and a new one is
			// created and saved only when none exists. Errors are printed and the launch is
			// skipped.
			ILaunchConfiguration launchConfig = CocosLaunchManager.getLaunchConfig(p.getName());
			if (launchConfig == null) {
				launchConfig = createLaunchConfig(p);
			}
			DebugUITools.launch(launchConfig, mode);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getProjectNameByLaunchConfig(ILaunchConfiguration config) {
		String name = null;
		try {
			name = config.getAttribute(LE_PROJECT, "");
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return name;
	}

	@Override
	public int getPlatformByLaunchConfig(ILaunchConfiguration config) {
		int platform = 0;
		String targetid = null;
		try {
			targetid = config.getAttribute(LaunchAttributeKeys.ATTR_TARGET_ID, "");
		} catch (CoreException e) {

		}
		// Unknown, empty or unreadable target ids all leave the code at 0; for example, "android"
		// gives 3 and "remote" gives 5.
		if (LaunchAttributeKeys.TARGET_ID_IOS.equals(targetid)) {
			platform = 0x0001;
		} else if (LaunchAttributeKeys.TARGET_ID_MAC.equals(targetid)) {
			platform = 0x0002;
		} else if (LaunchAttributeKeys.TARGET_ID_ANDROID.equals(targetid)) {
			platform = 0x0003;
		} else if (LaunchAttributeKeys.TARGET_ID_WIN32.equals(targetid)) {
			platform = 0x0004;
		} else if (LaunchAttributeKeys.TARGET_ID_REMOTE_DEVICE.equals(targetid)) {
			platform = 0x0005;
		}

		return platform;
	}

	@Override
	public void refreshConfigRuntime(ILaunchConfiguration config, IProject project, int platform) {
		String targetKey = null;
		String pathKey = null;
		String pathValue = null;
		// Codes follow getPlatformByLaunchConfig, so a code read there can be passed back here.
		// For project "demo" with code 3, the path becomes runtime/android/demo-debug.apk.
		if (platform == 0x0001) {// ios
			targetKey = LaunchAttributeKeys.TARGET_ID_IOS;
			pathKey = "ios.runtime_path";
			pathValue = String.format("runtime/ios/%s.app", project.getName());
		} else if (platform == 0x0002) {// mac
			targetKey = LaunchAttributeKeys.TARGET_ID_MAC;
			pathKey = "mac.runtime_path";
			pathValue = String.format("runtime/mac/%s.app", project.getName());
		} else if (platform == 0x0003) {// android
			targetKey = LaunchAttributeKeys.TARGET_ID_ANDROID;
			pathKey = "android.runtime_path";
			pathValue = String.format("runtime/android/%s.apk", project.getName() + "-debug");
		} else if (platform == 0x0004) {// win32
			targetKey = LaunchAttributeKeys.TARGET_ID_WIN32;
			pathKey = "win32.runtime_path";
			pathValue = String.format("runtime/win32/%s.exe", project.getName());
		}

		// 判断路径是否存在
		String filePath = project.getLocation().toString() + File.separator + pathValue;
		File runtimeFile = new File(filePath);
		// Nothing is written unless the built runtime file exists under the project location.
		if (!runtimeFile.exists()) {
			return;
		}

		// 更新配置信息
		try {
			// The per-target map is edited in place and saved through a working copy; if the
			// configuration has no map for this target, the configuration stays unchanged.
			Map runtimeConfig = config.getAttribute(targetKey, (Map) null);
			if (runtimeConfig == null) {
				return;
			}
			runtimeConfig.put(pathKey, pathValue);
			ILaunchConfigurationWorkingCopy wc = config.getWorkingCopy();
			wc.setAttribute(targetKey, runtimeConfig);
			wc.doSave();
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	public ILaunchConfiguration createLaunchConfig(IProject project) throws CoreException {
		String launchConfigName = project.getName();
		ILaunchConfigurationType mType = getConfigurationType();
		ILaunchConfigurationWorkingCopy wc = mType.newInstance(null, launchConfigName);
		wc.setAttribute("nature", "org.eclipse.koneki.ldt.nature");
		wc.setAttribute(LE_PROJECT, project.getName());
		wc.setAttribute(LaunchAttributeKeys.ATTR_PROCESS_FACTORY_ID, "org.mivinex.dltk.launching.scriptProcessFactory");

		// Defaults are applied before the single doSave, so the returned configuration already
		// holds every runtime map and, on Mac or Windows, the target id.
		applyDefaults(wc);

		return wc.doSave();
	}

	/**
	 * Builds the map stored under one runtime's id. The mac and win32 maps also carry the
	 * target_id key set to "true", android and remote get loopback host entries, and an unknown id
	 * yields an empty map.
	 */
	public static Map defaultAttributes(String targetId) {
		Map runtime = new HashMap();
		if (TARGET_ID_MAC.equals(targetId)) {
			runtime.put(ATTR_TARGET_ID, "true");
			runtime.put("mac.runtime_path", RuntimePaths.macRuntimePath);
		} else if (TARGET_ID_WIN32.equals(targetId)) {
			runtime.put(ATTR_TARGET_ID, "true");
			runtime.put("win32.runtime_path", RuntimePaths.win32RuntimePath);
		} else if (TARGET_ID_IOS.equals(targetId)) {
			runtime.put("ios.runtime_path", RuntimePaths.iosRuntimePath);
		} else if (TARGET_ID_ANDROID.equals(targetId)) {
			runtime.put("android.host", "127.0.0.1");
			runtime.put("android.runtime_path", RuntimePaths.androidRuntimePath);
		} else if (TARGET_ID_REMOTE_DEVICE.equals(targetId)) {
			runtime.put("remote.device", "127.0.0.1");
			runtime.put("remote.host", "127.0.0.1");
			runtime.put("remote.platform", "Android");
		}
		return runtime;
	}

	static void applyDefaults(ILaunchConfigurationWorkingCopy copy) {
		List<AbstractRuntime> runtimeList = Activator.getCocosRuntimeManager().getRuntimes();
		// Stores one map per runtime registered with the runtime manager, keyed by the runtime id,
		// so a later lookup by target id finds its defaults.
		for (int i = 0; i < runtimeList.size(); ++i) {
			AbstractRuntime runtime = runtimeList.get(i);
			// set runtime default config
			copy.setAttribute(runtime.id(), defaultAttributes(runtime.id()));
		}

		// Only Mac and Windows hosts get a default target; on any other host the target id stays
		// unset.
		if (SystemInfo.isMac) {
			copy.setAttribute(ATTR_TARGET_ID, LaunchAttributeKeys.TARGET_ID_MAC);
		} else if (SystemInfo.isWindows) {
			copy.setAttribute(ATTR_TARGET_ID, LaunchAttributeKeys.TARGET_ID_WIN32);
		}

		copy.setAttribute(LA_DBGP_SESSION_ID, "luaidekey");
		// The timeout is in milliseconds.
		copy.setAttribute(LA_DBGP_WAITING_TIMEOUT, 30000); // 30 sec
	}

	public int getConsolePort(IProject project) {
		int port = 0x0000;

		if (project != null) {
			String configPath = PathManager.instance.getProjectConfigPath(project);
			RuntimeConfig runConfig = new RuntimeConfig(configPath);
			if (runConfig != null) {
				port = runConfig.getConsolePort();
			}
		}

		// A port of 0 from the project's runtime config means unset, so the console falls back to
		// 6010; a null project also gets 6010.
		return (port != 0x0000 ? port : 6010);
	}

	@Override
	public int getDebugPort(IProject project) {
		// Returns 0 for every project; LuaDebugRunner reads the debug port from the launch
		// configuration through LuaUtils2 instead.
		return 0;
	}

	@Override
	public int getUploadPort(IProject project) {
		int port = 0x0000;

		if (project != null) {
			String configPath = PathManager.instance.getProjectConfigPath(project);
			RuntimeConfig runConfig = new RuntimeConfig(configPath);
			if (runConfig != null) {
				port = runConfig.getUploadPort();
			}
		}

		// Uses the same rule as the console port, with 6020 as the fallback for 0 or a null
		// project.
		return (port != 0x0000 ? port : 6020);
	}
}
