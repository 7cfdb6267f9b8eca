/*
 * Launches the Mac desktop runtime. The app bundle path comes from the launch configuration, and
 * the old runtime is stopped. The project's console and upload ports must be free before the first
 * executable file inside the bundle's Contents/MacOS folder is started with the project path as
 * its argument. Connecting waits for the console and, on failure, records a timeout event and
 * tells the user whether the process is running. Debug arguments point the debugger at the local
 * host with the ios platform tag, and run mode sends none.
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
 * 启动 Mac OSX 运行时
 */
public class MacRuntime extends AbstractRuntime {

	/**
	 * Key under which this runtime's settings map is stored in the launch configuration.
	 */
	final public static String ID = "mac";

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
		return "Mac OSX";
	}

	@Override
	public void saveUserConfiguration(ILaunchConfiguration configuration) {
		try {
			// A missing settings map gives an empty one; a missing runtime path is concatenated as
			// the text null, giving a path that then fails the existence check.
			Map<String, String> attribute = launchConfig.getAttribute(id(), new HashMap<String, String>());
			String runtimePath = attribute.get("mac.runtime_path");
			appFilePath = projectPath + File.separator + runtimePath;

		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getTargetPlatform() {
		return "Mac";
	}

	@Override
	public String getLuaDebugArgs() {
		// 运行模式
		if (mode.equals(ILaunchManager.RUN_MODE)) {
			return "";
		}

		// Debug settings for a runtime on this machine; the port comes from the launch
		// configuration and the project path is given a trailing slash.
		DebugArgs debugArgs = new DebugArgs();
		debugArgs.setHost("127.0.0.1");
		debugArgs.setPort(String.valueOf(LuaUtils2.getDebugPort(launchConfig)));
		debugArgs.setIdeKey("luaidekey");
		debugArgs.setExtraArgs(null);
		debugArgs.setPlatform("ios");
		debugArgs.setProjectPath(project.getLocationURI().getPath() + "/");

		return debugArgs.toString();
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

	@Override
	public boolean startRuntime(IProgressMonitor monitor) {
		// 关闭旧的runtime进程
		stopRuntime();

		// 确保console端口，文件服务端口没有被其它进程占用
		boolean isDebug = false;
		// Both ports are checked together, and if either is busy the launch stops here.
		int[] ports = { getConsolePort(), getUploadPort() };
		boolean isBusy = SystemInfo.checkPortBusy(ports, isDebug);
		if (isBusy) {
			return false;
		}

		// Checked after the port test, whereas the Windows runtime checks its file first.
		if (!isFileExists(appFilePath)) {
			CocosLogger.getLogger("MacRuntime").error(appFilePath + " is not exist");
			Dialogs.openLaunchConfigurationDialog(NLS.bind(Messages.runtime_not_exist_msg, appFilePath), mode);
			return false;
		}

		String execPath = "";

		// 在 app 包内查找第一个可执行文件
		File directory = new File(appFilePath + "/Contents/MacOS/");
		// listFiles returns null when the directory is missing or unreadable; execPath then stays
		// empty and the start fails.
		File[] files = directory.listFiles();
		if (files != null && files.length != 0) {
			// Takes the first executable entry in listing order; listFiles gives no guaranteed
			// order, so with several executables the choice depends on the file system.
			for (int i = 0; i < files.length; i++) {
				if (files[i].canExecute() == true) {
					execPath = files[i].getAbsolutePath();
					break;
				}
			}
		}
		if (execPath.isEmpty()) {
			return false;
		}

		ParameterInfo[] params = { new ParameterInfo(projectPath) };
		// Success here only means the command was issued; whether the runtime actually answers is
		// checked afterwards by connectToConsole.
		CommandHelper.executeAsynchronous(execPath, params, null, null, null, true);

		return true;
	}

	@Override
	public boolean connectToConsole() {
		final String runtimeIP = getRuntimeIP();

		// A null console after the 1000 * 10 timeout counts as a failed connection.
		CCConsole console = CCConsole.getCCConsole(runtimeIP, getConsolePort(), "UTF-8", 1000 * 10);
		if (console == null) {
			TrackUtils.trackFeatureValue(FeatureEnum.CONNECT_RUNTIME_TIMEOUT_LUA_MACOSX.getValue(),
					FeatureValue.TIMEOUT);
			Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genDebugLuaTimeoutEvent("db_mac_timeout"));
			// runtime进程已经启动成功，但是无法连接到console端口
			if (SystemInfo.isRuntimeStarted(appFilePath)) {
				CocosLogger.getLogger("MacRuntime").error(
						String.format("runtime started, but connect to runtime console %s:%d failed", runtimeIP, getConsolePort()));
				Dialogs.showMessageDialog(NLS.bind(Messages.mac_runtime_is_running_but_cannot_access, appFilePath, getConsolePort()));
			} else {
				// runtime进程没有运行
				CocosLogger.getLogger("MacRuntime").error(String.format("Runtime %s can't run normally", runtimeIP, getConsolePort()));
				Dialogs.showMessageDialog(NLS.bind(Messages.mac_runtime_not_run_normally, appFilePath));
			}
			return false;
		} else {
			// Success is recorded under the same feature key with the not-timeout value.
			TrackUtils.trackFeatureValue(FeatureEnum.CONNECT_RUNTIME_TIMEOUT_LUA_MACOSX.getValue(),
					FeatureValue.NOT_TIMEOUT);
			CocosLogger.getLogger("MacRuntime").info(
					String.format("connect to runtime console %s:%d success", runtimeIP, getConsolePort()));
		}
		return true;
	}

}
