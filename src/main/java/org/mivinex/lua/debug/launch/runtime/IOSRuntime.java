/*
 * Launches a Lua project's app bundle in the iOS Simulator through the project's bundled ios-sim
 * tool and connects the IDE's console to it. saveUserConfiguration reads the simulator family and
 * the app path from the ios map in launchConfig. startRuntime stops a previous run, checks that
 * the console and upload ports are free and that the app exists, then runs ios-sim with launch
 * arguments. connectToConsole then attaches to the runtime. getLuaDebugArgs names loopback as the
 * debug host, since the simulator runs on this machine.
 */
package org.mivinex.lua.debug.launch.runtime;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.mivinex.common.CommonConstants;
import org.mivinex.common.ccconsole.CCCommandPacket;
import org.mivinex.common.ccconsole.CCConsole;
import org.mivinex.common.logger.CocosLogger;
import org.mivinex.common.messages.Messages;
import org.mivinex.common.ui.dialogs.Dialogs;
import org.mivinex.common.utils.CommandHelper;
import org.mivinex.common.utils.ParameterInfo;
import org.mivinex.common.utils.SystemInfo;
import org.mivinex.lua.debug.launch.DebugArgs;
import org.mivinex.lua.LuaUtils2;
import org.mivinex.statistics.constant.FeatureEnum;
import org.mivinex.statistics.constant.FeatureValue;
import org.mivinex.statistics.ga.EventInfoFactory;
import org.mivinex.statistics.ga.Tracker;
import org.mivinex.statistics.track.TrackUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.osgi.util.NLS;

public class IOSRuntime extends AbstractRuntime {
	public static final String ID = "ios";

	/**
	 * Read from ios.simulator_family. getSimulatorFamilyArgs replaces a value that is not in the
	 * known family list with a default before mapping it to ios-sim arguments.
	 */
	private String simulatorFamily = null;

	@Override
	public String id() {
		return ID;
	}

	@Override
	public String name() {
		return "iOS Simulator";
	}

	@Override
	public Integer order() {
		return 10;
	}

	@Override
	public void saveUserConfiguration(ILaunchConfiguration config) {
		try {
			Map runtimeCfg = launchConfig.getAttribute(id(), new HashMap());
			simulatorFamily = (String) runtimeCfg
					.get("ios.simulator_family");
			String runtimePath = (String) runtimeCfg.get("ios.runtime_path");
			// The path is joined onto projectPath as in AndroidRuntime. A missing key ends the
			// path in "null", and the existence check then fails.
			appFilePath = projectPath+File.separator + runtimePath;
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动Simulator runtime。首先尝试kill之前启动的runtime
	 */
	@Override
	public boolean startRuntime(IProgressMonitor monitor) {
		// 尝试kill之前启动的runtime
		stopRuntime();

		// 检测Console/Upload端口是否被占用
		if (SystemInfo.checkPortBusy(
				new int[] { getConsolePort(), getUploadPort() }, false)) {
			return false;
		}
		
		if(!isFileExists(appFilePath)){
			CocosLogger.getLogger("IOSRuntime").error(appFilePath+" is not exist");
			Dialogs.openLaunchConfigurationDialog(NLS.bind(Messages.runtime_not_exist_msg, appFilePath), mode);
			return false;
		}
		

		// Builds the argument list "launch <app path> <family args> --exit"; the app path is the
		// only entry given 0.
		ParameterInfo[] params = new ParameterInfo[] {
				new ParameterInfo(1, "launch"),
				new ParameterInfo(0, appFilePath),
				new ParameterInfo(1, getSimulatorFamilyArgs()),
				new ParameterInfo(1, "--exit")};
		
		// Runs the project's runtime/ios/ios-sim through CommandHelper's synchronous call. The
		// method returns true after this call.
		CommandHelper
		.executeSynchronous(getSimulatorExecutable(),params,
				null, CommandHelper.EmptyProcessListener,
				null, false);
		
		return true;
	}

	@Override
	public boolean connectToConsole() {
		String ip = getRuntimeIP();

		// Attaches to the console port on getRuntimeIP. A null console is recorded as a timeout,
		// logged and shown to the user.
		CCConsole console = CCConsole.getCCConsole(ip, getConsolePort(),
				"UTF-8", 6000);
		if (console == null) {
			//统计调试LUA超时
			TrackUtils.trackFeatureValue(
					FeatureEnum.CONNECT_RUNTIME_TIMEOUT_LUA_IOS.getValue(),
					FeatureValue.TIMEOUT);
			Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genDebugLuaTimeoutEvent("db_ios_timeout"));
			
			CocosLogger.getLogger("IOSRuntime").error(
					String.format(
							"connect to simulator runtime console %s:%d failed",
							ip, getConsolePort()));
			Dialogs.showMessageDialog(Messages.ios_simulator_runtime_connect_to_rt_msg);
			return false;
		}
			
		TrackUtils.trackFeatureValue(
				FeatureEnum.CONNECT_RUNTIME_TIMEOUT_LUA_IOS.getValue(),
				FeatureValue.NOT_TIMEOUT);
		
		CocosLogger.getLogger("IOSRuntime").info(
				String.format("connect to runtime console %s:%d success", ip,
						getConsolePort()));

		// Turns on the runtime's debug messages once connected.
		console.sendCommand(new CCCommandPacket("debugmsg", "on"));
		return true;
	}

	@Override
	public String getLuaDebugArgs() {
		// Run mode needs no debugger, so the runtime gets empty arguments.
		if (mode.equals("run")) {
			return "";
		}

		DebugArgs dbgArgs = new DebugArgs();

		// Loopback works because the simulator shares the IDE's machine.
		dbgArgs.setHost("127.0.0.1");
		dbgArgs.setPort(String.valueOf(LuaUtils2.getDebugPort(launchConfig)));
		dbgArgs.setIdeKey("luaidekey");
		dbgArgs.setExtraArgs(null);
		dbgArgs.setPlatform("ios");

		// Trailing slash added, so /work/Game becomes /work/Game/.
		dbgArgs.setWorkDir(project.getLocationURI().getPath()+"/");

		return dbgArgs.toString();
	}

	/**
	 * 获取iOS Simulator Runtime可执行文件的路径
	 */
	String getSimulatorExecutable() {
		// With projectPath /work/Game on Unix, this gives /work/Game/runtime/ios/ios-sim.
		return projectPath + File.separator + "runtime" + File.separator
				+ "ios" + File.separator + "ios-sim";
	}
	
	private String getSimulatorFamilyArgs(){
		// An unknown family is replaced by the 3.5-inch Retina iPhone default and stored back in
		// the field, so the lookup below uses a known key.
		if(!CommonConstants.IOS_SIMULATOR_FAIMILY.contains(simulatorFamily)){
			simulatorFamily="iPhone Retina (3.5-inch)";
		}
		return CommonConstants.IOS_SIMULATOR_FAMILY_ARGS.get(simulatorFamily);
	}
	
	@Override
	public String getTargetPlatform() {
		return "iOS";
	}
}
