/*
 * Launches a Lua project's runtime APK on an Android device over ADB and connects the IDE to it.
 * saveUserConfiguration reads the host IP and APK path from the android map in launchConfig.
 * startRuntime then checks the host, SDK and APK, and reinstalls the APK on the first attached
 * device when it is needed. It then opens the launch activity and forwards the local console and
 * upload ports to device ports 6010 and 6020. connectToConsole goes through that forward, and
 * getLuaDebugArgs gives the runtime the host and port for debugging.
 */
package org.mivinex.lua.debug.launch.runtime;

import com.android.ddmlib.IDevice;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mivinex.common.CommonAndroid;
import org.mivinex.common.ccconsole.CCCommandPacket;
import org.mivinex.common.ccconsole.CCConsole;
import org.mivinex.common.logger.CocosLogger;
import org.mivinex.common.messages.Messages;
import org.mivinex.common.ui.dialogs.Dialogs;
import org.mivinex.common.utils.AndroidUtil;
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
import org.eclipse.osgi.util.NLS;

public class AndroidRuntime extends AbstractRuntime {

	public static final String ID = "android";

	/**
	 * Both are taken from the APK in startRuntime and are then used for the install check and the
	 * activity launch.
	 */
	private String appPackageName = null;
	private String launchActivity = null;
	/**
	 * Loopback until saveUserConfiguration overwrites it with android.host, which is null if the
	 * map has no such key.
	 */
	private String hostIp = "127.0.0.1";

	@Override
	public String id() {
		return ID;
	}

	@Override
	public String name() {
		return "Android ADB Mode";
	}

	@Override
	public Integer order() {
		// Ordering value relative to other runtimes; IOSRuntime returns 10.
		return 20;
	}

	@Override
	public void saveUserConfiguration(ILaunchConfiguration config) {
		try {
			Map runtimeCfg = launchConfig.getAttribute(id(), new HashMap());
			hostIp = (String) runtimeCfg.get("android.host");
			String runtimePath = (String) runtimeCfg.get("android.runtime_path");
			// runtime_path is project-relative, as RuntimePathEditor produces it, so it is joined
			// onto projectPath. A missing key yields a path ending in "null", which then fails the
			// existence check.
			appFilePath = projectPath+File.separator + runtimePath;
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 运行Android版Runtime
	 * 
	 * @return 是否成功
	 */
	@Override
	public boolean startRuntime(IProgressMonitor monitor) {
		try {
			List<String> ips = Arrays.asList(LuaUtils2.getLocalAddresses());
			// The host must be one of this machine's addresses because getLuaDebugArgs passes it
			// to the runtime as the debug host. A null or foreign host sends the user back to the
			// launch configuration.
			if (!ips.contains(hostIp)) {
				CocosLogger.getLogger("AndroidRuntime")
						.error(hostIp + " is not included in : " + ips);
				Dialogs.openLaunchConfigurationDialog(
						Messages.runtime_reset_host_ip_msg, mode);
				return false;
			}
			// Stops any earlier runtime before the device is touched.
			stopRuntime();

			if (!AndroidUtil.checkAndroidSDK()) {// Android SDK 未配置
				return false;
			}
			if (!isFileExists(appFilePath)) {
				CocosLogger.getLogger("AndroidRuntime").error(
						appFilePath + " is not exist");
				Dialogs.openLaunchConfigurationDialog(NLS.bind(
						Messages.runtime_not_exist_msg, appFilePath), mode);
				return false;
			}
			// Index 0 is the package and index 1 the launch activity. If either is null, the start
			// is aborted before any device work.
			String[]pkgAndActv = AndroidUtil.extractPackageAndActivity(appFilePath);
			this.appPackageName = pkgAndActv[0];
			this.launchActivity = pkgAndActv[1];
			if(this.appPackageName == null || this.launchActivity == null){
				CocosLogger.getLogger("AndroidRuntime").error(String.format("package name or launch activity is invalid %s/%s",appPackageName,launchActivity));
				return false;
			}
			// getDevice returns the first attached device, or null when there are none.
			IDevice device = getDevice();
			if (device == null) {
				CocosLogger.getLogger("AndroidRuntime").error(
						"can't get android device");
				Dialogs.showMessageDialog(Messages.android_runtime_can_not_get_devices_msg);
				return false;
			}
			if (device.isOffline()) {
				CocosLogger.getLogger("AndroidRuntime").error("device is offline");
				Dialogs.showMessageDialog(Messages.android_runtime_device_is_offline_msg);
				return false;
			}

			// 确保runtime已安装， 如果需要重新安装，就安装
			if (!ensureRuntimeInstalled(device, monitor)) {
				return false;
			}

			// 检测Console/Upload端口是否被占用
			if (SystemInfo.checkPortBusy(new int[] { getConsolePort(),getUploadPort() }, true)) {
				return false;
			}
			
			if (!CommonAndroid.getInstance().openPackageActivity(device, this.appPackageName,this.launchActivity)) {
				return false;
			}

			// The local console port maps to device port 6010 and the upload port to 6020. With
			// the defaults, local 10089 goes to device 6010.
			device.createForward(getConsolePort(), 6010);
			device.createForward(getUploadPort(), 6020);

		} catch (Exception e) {
			// Any exception is printed and the start fails.
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public boolean connectToConsole() {
		// Connects to the console port that startRuntime forwarded. A null console is counted as a
		// timeout in the statistics, logged and reported to the user.
		String ip = getRuntimeIP();
		CCConsole console = CCConsole.getCCConsole(ip, getConsolePort(),
				"UTF-8", 6000);

		if (console == null) {
			TrackUtils.trackFeatureValue(
					FeatureEnum.CONNECT_RUNTIME_TIMEOUT_LUA_ANDROID.getValue(),
					FeatureValue.TIMEOUT);
			//统计调试LUA超时
			Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genDebugLuaTimeoutEvent("db_android_timeout"));
			CocosLogger.getLogger("AndroidRuntime").error(
					String.format("connect to runtime console %s:%d failed!",
							ip, getConsolePort()));
			Dialogs.showMessageDialog(Messages.android_runtime_connect_err_msg);
			return false;
		}
		
		TrackUtils.trackFeatureValue(
				FeatureEnum.CONNECT_RUNTIME_TIMEOUT_LUA_ANDROID.getValue(),
				FeatureValue.NOT_TIMEOUT);
		
		CocosLogger.getLogger("AndroidRuntime").error(
				String.format("connect to runtime console %s:%s success!",
						ip, getConsolePort()));
		
		// Turns on the runtime's debug messages once the console is reachable.
		console.sendCommand(new CCCommandPacket("debugmsg", "on"));
		return true;
	}

	@Override
	public String getLuaDebugArgs() {
		// Run mode starts no debugger, so the runtime gets empty arguments.
		if (mode.equals("run")) {
			return "";
		}

		DebugArgs dbgArgs = new DebugArgs();

		// hostIp was confirmed in startRuntime to be a local address. The port comes from the
		// launch configuration.
		dbgArgs.setHost(hostIp);
		dbgArgs.setPort(String.valueOf(LuaUtils2.getDebugPort(launchConfig)));
		dbgArgs.setIdeKey("luaidekey");
		dbgArgs.setExtraArgs(null);
		dbgArgs.setPlatform("android");
		
		// Adds a trailing slash to the project location path, so /work/Game becomes /work/Game/.
		dbgArgs.setWorkDir(project.getLocationURI().getPath()+"/");

		System.out.println("debug args = "+dbgArgs.toString());
		
		return dbgArgs.toString();
	}

	/**
	 * 获取第一个设备
	 */
	IDevice getDevice() {
		IDevice[] devices = CommonAndroid.getInstance().getAndroidDevices();
		// An empty device list yields null, which startRuntime reports as no device found.
		if (devices.length == 0) {
			return null;
		}

		// 取第一个设备
		return devices[0];
	}

	/**
	 * 确保AppFile已经被安装到了Android中
	 * 
	 * @param device
	 * @param monitor
	 * @throws CoreException
	 */
	boolean ensureRuntimeInstalled(IDevice device, IProgressMonitor monitor)
			throws CoreException {
		// 1,获取要安装的文件的最后修改时间
		long latestModifyTime = (new File(appFilePath)).lastModified();

		// 2.判断程序是否需要重新安装
		if (CommonAndroid.getInstance().isRuntimeModified(device, appPackageName,
				latestModifyTime)
				|| !CommonAndroid.getInstance().isPackageInstalled(device, appPackageName)) {

			// 3,执行安装命令
			if (!CommonAndroid.getInstance().installApk(device, appFilePath)) {
				// A failed install returns before the timestamp is saved, so the saved time still
				// reflects the last successful install.
				return false;
			}

			// 4,保存文件的最后修改时间到设备
			CommonAndroid.getInstance().saveInstalledRuntimeInfo(device, appPackageName,
					latestModifyTime);
		}

		return true;
	}

	@Override
	protected int getConsolePort() {
		// A null runtimeConfig or an unset port of 0 falls back to 10089; a configured 12000 is
		// used as it is.
		int consolePort = 0;
		if(runtimeConfig != null){
			consolePort = runtimeConfig.getForwardConsolePort();
		}
		if(consolePort == 0){
			consolePort = 10089;
		}
		return consolePort;
	}

	@Override
	protected int getUploadPort() {
		// Same fallback rule as the console port, with 10091 as the default.
		int uploadPort = 0;
		if(runtimeConfig != null){
			uploadPort = runtimeConfig.getForwardUploadPort();
		}
		if(uploadPort == 0){
			uploadPort = 10091;
		}
		return uploadPort;
	}
	@Override
	public String getTargetPlatform() {
		return "Android";
	}
	
}
