// Stand-in for org.mivinex.common's CommonAndroid (the outside common plug-in): Android device and SDK helpers
// over ddmlib. Here the devices are stand-in devices (AndroidDevice) named by the preference
// org.mivinex.common.android_devices (serials split by spaces or commas; none by default), and installing,
// the installed check and the saved install time work on the device's folder.
package org.mivinex.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.mivinex.common.utils.AndroidUtil;

import com.android.ddmlib.IDevice;

public class CommonAndroid {

	private static final CommonAndroid INSTANCE = new CommonAndroid();

	private final Map<String, AndroidDevice> devices = new HashMap<>();

	public static CommonAndroid getInstance() {
		return INSTANCE;
	}

	// Starts the installed package's app unless it runs already; the stand-in device has one app, whatever the activity.
	public boolean openPackageActivity(IDevice device, String packageName, String activity) throws Exception {
		return isPackageInstalled(device, packageName) && AndroidDevice.of(device).start(packageName);
	}

	public synchronized IDevice[] getAndroidDevices() {
		List<IDevice> found = new ArrayList<>();
		for (String serial : CommonPlugin.getDefault().getPreferenceStore().getString("org.mivinex.common.android_devices").split("[\\s,]+")) {
			if (!serial.isEmpty()) {
				found.add(devices.computeIfAbsent(serial, AndroidDevice::new).device);
			}
		}
		return found.toArray(new IDevice[0]);
	}

	// Modified when no install time is saved on the device or the saved one is older.
	public boolean isRuntimeModified(IDevice device, String packageName, long time) throws CoreException {
		File saved = file(device, packageName + ".time");
		try {
			return !saved.exists() || Long.parseLong(Files.readString(saved.toPath()).trim()) < time;
		} catch (IOException | NumberFormatException e) {
			throw new CoreException(Status.error("Can't read " + saved, e));
		}
	}

	public boolean isPackageInstalled(IDevice device, String packageName) {
		return file(device, packageName + ".apk").exists();
	}

	// Copies the apk to the device as <package>.apk; false when its manifest names no package.
	public boolean installApk(IDevice device, String apkPath) throws CoreException {
		try {
			String packageName = AndroidUtil.extractPackageAndActivity(apkPath)[0];
			if (packageName == null) {
				return false;
			}
			Files.copy(new File(apkPath).toPath(), file(device, packageName + ".apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			throw new CoreException(Status.error("Can't install " + apkPath + " on " + device, e));
		}
	}

	public void saveInstalledRuntimeInfo(IDevice device, String packageName, long time) throws CoreException {
		try {
			Files.writeString(file(device, packageName + ".time").toPath(), String.valueOf(time));
		} catch (IOException e) {
			throw new CoreException(Status.error("Can't save the install time on " + device, e));
		}
	}

	// the SDK path of the Cocos preference page; "" when unset
	public String getAndroidSDK() {
		return CommonPlugin.getDefault().getPreferenceStore().getString("org.mivinex.common.sdk_path");
	}

	private static File file(IDevice device, String name) {
		return new File(AndroidDevice.of(device).folder, name);
	}
}
