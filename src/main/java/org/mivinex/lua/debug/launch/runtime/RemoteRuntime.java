/*
 * Targets a runtime on another device, where no process is launched locally. The launch
 * configuration supplies the local host address the debugger listens on, the device address used
 * for console and uploads, and a platform name. That name picks the console charset and the debug
 * platform tag. Starting only checks that the host is loopback or one of this machine's addresses.
 * Connecting waits for the device's console and, on success, turns on debug messages.
 */
package org.mivinex.lua.debug.launch.runtime;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mivinex.common.ccconsole.CCCommandPacket;
import org.mivinex.common.ccconsole.CCConsole;
import org.mivinex.common.logger.CocosLogger;
import org.mivinex.common.manager.CocosLaunchManager;
import org.mivinex.common.messages.Messages;
import org.mivinex.common.ui.dialogs.Dialogs;
import org.mivinex.lua.LuaUtils2;
import org.mivinex.lua.debug.launch.DebugArgs;
import org.mivinex.statistics.constant.FeatureEnum;
import org.mivinex.statistics.constant.FeatureValue;
import org.mivinex.statistics.ga.EventInfoFactory;
import org.mivinex.statistics.ga.Tracker;
import org.mivinex.statistics.track.TrackUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.osgi.util.NLS;

/**
 * 启动Remote(真机)
 */
public class RemoteRuntime extends AbstractRuntime {

	final public static String ID = "remote";

	/**
	 * Address on this machine that is passed to the debugger as its host.
	 */
	private String host = null;
	/**
	 * Returned by getRuntimeIP, so console, upload and stop all address the device.
	 */
	private String device = null;
	/**
	 * Console charset, GBK for Windows devices and UTF-8 for every other case.
	 */
	private String charset = "UTF-8";
	private String platform = null;
	private String debugPlatform = null;

	@Override
	public Integer order() {
		return 30;
	}

	@Override
	public String id() {
		return ID;
	}

	@Override
	public String name() {
		return "Remote Debug";
	}

	@Override
	public void saveUserConfiguration(ILaunchConfiguration configuration) {
		try {
			Map<String, String> attribute = launchConfig.getAttribute(id(), new HashMap<String, String>());
			host = attribute.get("remote.host");
			device = attribute.get("remote.device");
			platform = attribute.get("remote.platform");
		} catch (CoreException e) {
			e.printStackTrace();
		}

		// Unknown or missing platforms leave charset at UTF-8 and debugPlatform null.
		if ("Windows".equals(platform)) {
			charset = "GBK";
			debugPlatform = "win";
		} else if ("Mac".equals(platform) || "iOS".equals(platform)) {
			charset = "UTF-8";
			debugPlatform = "ios";
		} else if ("Android".equals(platform)) {
			charset = "UTF-8";
			debugPlatform = "android";
		}
	}

	@Override
	public boolean startRuntime(IProgressMonitor monitor) {
		// 判断当前用户输入的ip有效
		List<String> addresses = Arrays.asList(LuaUtils2.getLocalAddresses());
		if (!"127.0.0.1".equals(host) && !addresses.contains(host)) {
			// 未找到ip地址，提示用户修改
			CocosLogger.getLogger("RemoteRuntime").error(host + " is not included in : " + addresses);
			Dialogs.openLaunchConfigurationDialog(Messages.runtime_reset_host_ip_msg, mode);
			return false;
		}
		return true;
	}

	@Override
	public String getTargetPlatform() {
		// Gives the raw configured platform name, not the mapped debug tag, to the upload manager.
		return platform;
	}

	@Override
	public String getRuntimeIP() {
		return device;
	}

	@Override
	public String getLuaDebugArgs() {
		// 运行模式
		if (mode.equals(ILaunchManager.RUN_MODE)) {
			return "";
		}

		DebugArgs debugArgs = new DebugArgs();
		debugArgs.setHost(host);
		debugArgs.setPort(String.valueOf(LuaUtils2.getDebugPort(launchConfig)));
		debugArgs.setIdeKey("luaidekey");
		debugArgs.setExtraArgs(null);
		// Null when the configured platform was not one of the mapped names.
		debugArgs.setPlatform(debugPlatform);
		debugArgs.setProjectPath(project.getLocationURI().getPath() + "/");

		return debugArgs.toString();
	}

	/**
	 * Only the console port is per project; uploads keep the base class's fixed port.
	 */
	@Override
	protected int getConsolePort() {
		return CocosLaunchManager.getConsolePort(project);
	}

	@Override
	public boolean connectToConsole() {
		String runtimeIP = getRuntimeIP();
		// Uses the charset chosen from the platform and a 1000 * 6 timeout, shorter than the
		// desktop runtimes use.
		CCConsole console = CCConsole.getCCConsole(runtimeIP, getConsolePort(), charset, 1000 * 6);
		if (console == null) {
			TrackUtils.trackFeatureValue(FeatureEnum.CONNECT_RUNTIME_TIMEOUT_LUA_REMOTE.getValue(),
					FeatureValue.TIMEOUT);
			Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genDebugLuaTimeoutEvent("db_remote_timeout"));
			CocosLogger.getLogger("RemoteRuntime").error(
					String.format("Runtime %s can't run normally", runtimeIP, getConsolePort()));
			Dialogs.openLaunchConfigurationDialog(NLS.bind(Messages.remote_runtime_connect_err_msg, runtimeIP, getConsolePort()), mode);
			return false;
		} else {
			TrackUtils.trackFeatureValue(FeatureEnum.CONNECT_RUNTIME_TIMEOUT_LUA_REMOTE.getValue(),
					FeatureValue.NOT_TIMEOUT);
			CocosLogger.getLogger("RemoteRuntime").info(
					String.format("connect to runtime console %s:%d success", runtimeIP, getConsolePort()));
		}

		// 尝试获取平台
		try {
			// Any exception while asking for the platform is ignored, so a connected console still
			// counts as success.
			String plt = console.getPlatform();
			if (plt.equals("WIN32")) {
			} else if (plt.equals("MAC")) {
			} else if (plt.equals("IOS")) {
			} else if (plt.equals("ANDROID")) {
			}
		} catch (Exception e) {
		}
		// 允许debugmsg
		console.sendCommand(new CCCommandPacket("debugmsg", "on"));
		return true;
	}
}
