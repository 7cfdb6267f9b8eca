/*
 * Launches the Windows desktop runtime. The executable path comes from the launch configuration,
 * and the old runtime is stopped. The file must exist and the project's console and upload ports
 * must be free. Only then is the executable started with the project path as its argument and the
 * project's runtime/win32 folder as working directory. The console is read as GBK; on failure a
 * timeout event is recorded and the user is told whether the process is running. Debug arguments
 * target the local host with the win platform tag.
 */
package org.mivinex.lua.debug.launch.runtime;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.mivinex.common.ccconsole.CCConsole;
import org.mivinex.common.logger.CocosLogger;
import org.mivinex.common.manager.CocosLaunchManager;
import org.mivinex.common.messages.Messages;
import org.mivinex.common.ui.dialogs.Dialogs;
import org.mivinex.common.utils.CommandHelper;
import org.mivinex.common.utils.ParameterInfo;
import org.mivinex.common.utils.SystemInfo;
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
 * 启动 Windows Runtime
 */
public class Win32Runtime extends AbstractRuntime {

	final public static String ID = "win32";

	@Override
	public Integer order() {
		return 1;
	}

	@Override
	public String id() {
		return ID;
	}

	@Override
	public String name() {
		return "Windows 7/Windows 8";
	}

	@Override
	public void saveUserConfiguration(ILaunchConfiguration configuration) {
		try {
			Map<String, String> attribute = launchConfig.getAttribute(id(), new HashMap<String, String>());
			String runtimePath = attribute.get("win32.runtime_path");
			// An empty or missing path returns early and leaves appFilePath unchanged.
			if (runtimePath == null || "".equals(runtimePath)) {
				return;
			} else {
				appFilePath = projectPath + File.separator + runtimePath;
			}

		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean startRuntime(IProgressMonitor monitor) {
		// 关闭旧的runtime进程
		stopRuntime();

		// 检查 simulator 文件有效性
		if (!isFileExists(appFilePath)) {
			CocosLogger.getLogger("Win32Runtime").error(appFilePath + " is not exist");

			Dialogs.openLaunchConfigurationDialog(NLS.bind(Messages.runtime_not_exist_msg, appFilePath), mode);
			return false;
		}

		// 确保console端口，文件服务端口没有被其它进程占用
		boolean isDebug = false;
		// If either port is in use, the launch stops before the executable is started.
		int[] ports = { getConsolePort(), getUploadPort() };
		boolean isBusy = SystemInfo.checkPortBusy(ports, isDebug);
		if (isBusy) {
			return false;
		}
		ParameterInfo[] params = { new ParameterInfo(projectPath) };
		// The working directory comes from getRuntimeWorkingDirectory, not from the executable's
		// own folder.
		CommandHelper.executeAsynchronous(appFilePath, params, null, null, getRuntimeWorkingDirectory(), true);
		return true;
	}

	@Override
	public boolean connectToConsole() {
		String runtimeIP = getRuntimeIP();
		// A null console after the 1000 * 10 timeout counts as a failed connection.
		CCConsole console = CCConsole.getCCConsole(runtimeIP, getConsolePort(), "GBK", 1000 * 10);

		if (console == null) {
			TrackUtils.trackFeatureValue(FeatureEnum.CONNECT_RUNTIME_TIMEOUT_LUA_WINDOWS.getValue(),
					FeatureValue.TIMEOUT);
			Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genDebugLuaTimeoutEvent("db_windows_timeout"));
			// Keeps the text after the last forward slash; for C:/ws/proj/bin/game.exe that is
			// game.exe, and a path with no forward slash is kept whole.
			String runtimeName = appFilePath.substring(appFilePath.lastIndexOf("/") + 1);
			// runtime进程已经启动成功，但是无法连接到console端口
			if (SystemInfo.isRuntimeStarted(runtimeName)) {
				CocosLogger.getLogger("Win32Runtime").error(
						String.format("runtime started, but connect to runtime console %s:%d failed", runtimeIP, getConsolePort()));
				Dialogs.showMessageDialog(NLS.bind(Messages.win32_runtime_is_running_but_cannot_access, appFilePath, getConsolePort()));
			} else {
				// runtime进程没有运行
				CocosLogger.getLogger("Win32Runtime").error(String.format("Runtime %s can't run normally", runtimeIP, getConsolePort()));
				Dialogs.showMessageDialog(NLS.bind(Messages.win32_runtime_not_run_normally, appFilePath));
			}
			return false;
		} else {
			// Success is recorded under the same feature key with the not-timeout value.
			TrackUtils.trackFeatureValue(FeatureEnum.CONNECT_RUNTIME_TIMEOUT_LUA_WINDOWS.getValue(),
					FeatureValue.NOT_TIMEOUT);
			CocosLogger.getLogger("Win32Runtime").info(
					String.format("connect to runtime console %s:%d success", runtimeIP, getConsolePort()));
		}
		return true;
	}

	@Override
	public String getTargetPlatform() {
		return "Windows";
	}

	@Override
	public String getLuaDebugArgs() {
		// 运行模式
		if (mode.equals(ILaunchManager.RUN_MODE)) {
			return "";
		}

		DebugArgs debugArgs = new DebugArgs();
		debugArgs.setHost("127.0.0.1");
		debugArgs.setPort(String.valueOf(LuaUtils2.getDebugPort(launchConfig)));
		debugArgs.setIdeKey("luaidekey");
		debugArgs.setExtraArgs(null);
		debugArgs.setPlatform("win");
		debugArgs.setProjectPath(project.getLocationURI().getPath() + "/");

		return debugArgs.toString();
	}

	/**
	 * Builds projectPath/runtime/win32/ without checking that the folder exists.
	 */
	public File getRuntimeWorkingDirectory() {
		String rootPath = projectPath + "/runtime/win32/";
		File workDir = new File(rootPath);
		return workDir;
	}

	@Override
	protected int getConsolePort() {
		// Ports are looked up per project, replacing the fixed defaults of the base class.
		return CocosLaunchManager.getConsolePort(project);
	}

	@Override
	protected int getUploadPort() {
		return CocosLaunchManager.getUploadPort(project);
	}
}
