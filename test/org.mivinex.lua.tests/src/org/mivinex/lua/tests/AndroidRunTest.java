/*
 * Tests that launching a Lua project on the Android runtime drives the device named by the
 * preference org.mivinex.common.android_devices. Each test builds a Lua project holding a runtime
 * APK that is only a zip with a manifest, saves a launch configuration aimed at this machine, and
 * launches it. It then polls the device's runtime.log, the platform log and the open dialogs for
 * the expected result. setUp points the SDK path at a new empty folder and starts collecting log
 * messages. tearDown clears the device list, removes launches and configurations, closes dialogs
 * and deletes this class's projects, so no test sees another's leftovers.
 */
package org.mivinex.lua.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.mivinex.lua.tests.TestSupport.store;
import static org.mivinex.lua.tests.TestSupport.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.DebugUITools;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mivinex.common.CommonPlugin;
import org.mivinex.common.messages.Messages;
import org.mivinex.lua.LuaUtils2;
import org.mivinex.lua.debug.launch.LaunchAttributeKeys;

/**
 * The job "run a Lua project on the Android runtime": install, forward, upload and start logic on a stand-in
 * device (the preference org.mivinex.common.android_devices names it), and the launch's stops.
 */
public class AndroidRunTest {

	/**
	 * The %s is the activity name; the second test passes an empty name and expects the launch to
	 * report it as null.
	 */
	private static final String MANIFEST = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"org.example.game\">"
			+ "<application><activity android:name=\"%s\"><intent-filter><action android:name=\"android.intent.action.MAIN\"/>"
			+ "<category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter></activity></application></manifest>";

	/**
	 * Filled by the log listener and read by polling loops; a copy-on-write list lets both run
	 * without locking.
	 */
	private final List<String> log = new CopyOnWriteArrayList<>();
	private final ILogListener listener = (status, plugin) -> log.add(status.getMessage());

	@Before
	public void setUp() throws Exception {
		// the host is only compared with this machine's addresses, never connected to
		assumeTrue("no non-loopback address here", LuaUtils2.getLocalAddresses().length > 0);
		// Each test gets its own empty folder, and tearDown resets the path to its default.
		store().setValue("org.mivinex.common.sdk_path", Files.createTempDirectory("sdk").toString());
		Platform.addLogListener(listener);
	}

	@After
	public void tearDown() throws Exception {
		Platform.removeLogListener(listener);
		// The test without a device sets no device list, so it relies on the list being empty
		// here.
		store().setValue("org.mivinex.common.android_devices", "");
		store().setToDefault("org.mivinex.common.sdk_path");
		// Launches are terminated before they are removed, so a launch from one test can't keep
		// running into the next.
		for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
			launch.terminate();
			DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
		}
		for (ILaunchConfiguration c : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
			c.delete();
		}
		RemoteRunTest.closeDialogs();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			// Every project this class creates has a name beginning with "Android", so only those
			// are deleted.
			if (project.getName().startsWith("Android")) {
				project.delete(true, true, null);
			}
		}
	}

	private static ILaunchConfiguration androidConfig(String project, String activity) throws Exception {
		IProject p = RemoteRunTest.luaProject(project, 6010);
		p.getFolder("runtime").create(true, true, null);
		p.getFolder("runtime/android").create(true, true, null);
		writeApk(p.getFile("runtime/android/PrebuiltRuntimeLua.apk"), activity);
		ILaunchConfigurationWorkingCopy wc = new LaunchAttributeKeys().createLaunchConfig(p).getWorkingCopy();
		wc.setAttribute("target_id", "android");
		// Starts from the default Android attributes and replaces only the host, using this
		// machine's first non-loopback address; setUp skips the test when there is none.
		Map<String, String> android = LaunchAttributeKeys.defaultAttributes("android");
		android.put("android.host", LuaUtils2.getLocalAddresses()[0]);
		wc.setAttribute("android", android);
		return wc.doSave();
	}

	private static void writeApk(IFile file, String activity) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The zip stream is closed before toByteArray, since closing it writes the zip's
		// directory; without that the bytes would not be a readable zip.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(String.format(MANIFEST, activity).getBytes(StandardCharsets.UTF_8));
		}
		file.create(new ByteArrayInputStream(bytes.toByteArray()), true, null);
	}

	// the device's app writes one line per command and upload to runtime.log
	private static void awaitLines(File runtimeLog, String line, long count) throws Exception {
		// An exact count, not a minimum: with count 2 the wait succeeds only while the log holds
		// exactly two such lines. A read failure inside the lambda is rethrown unchecked.
		RemoteRunTest.await(() -> {
			try {
				return runtimeLog.exists() && Files.readAllLines(runtimeLog.toPath()).stream().filter(line::equals).count() == count;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}, count + " times " + line);
	}

	@Test
	public void installsStartsForwardsAndUploadsThenInstallsAgainOnlyANewerApk() throws Exception {
		store().setValue("org.mivinex.common.android_devices", "stand-in-5554");
		ILaunchConfiguration config = androidConfig("AndroidRun", "org.example.game.AppActivity");
		File device = CommonPlugin.getDefault().getStateLocation().append("android-devices/stand-in-5554").toFile();
		File runtimeLog = new File(device, "runtime.log");
		File installed = new File(device, "org.example.game.apk");

		RemoteRunTest.launch(config);
		awaitLines(runtimeLog, "console debugmsg ['on']", 1);
		// 15 bytes is the length of "print('hello')\n": 14 characters plus the newline.
		awaitLines(runtimeLog, "upload src/main.lua (15 bytes)", 1);
		awaitLines(runtimeLog, "console startlogic ['']", 1);
		assertEquals("print('hello')\n", Files.readString(new File(device, "org.example.game/src/main.lua").toPath()));
		assertTrue(installed.exists());

		// Gives the installed copy a fixed old modification time (1000000 ms), so any reinstall
		// would change it.
		installed.setLastModified(1000000);
		RemoteRunTest.launch(config);
		awaitLines(runtimeLog, "console startlogic ['']", 2);
		assertEquals(1000000, installed.lastModified()); // the same apk is not installed again

		// Makes the project's APK a minute newer than the installed copy, so the third launch must
		// install it again, which the changed time below confirms.
		ResourcesPlugin.getWorkspace().getRoot().getProject("AndroidRun").getFile("runtime/android/PrebuiltRuntimeLua.apk")
				.getLocation().toFile().setLastModified(System.currentTimeMillis() + 60000);
		RemoteRunTest.launch(config);
		awaitLines(runtimeLog, "console startlogic ['']", 3);
		assertNotEquals(1000000, installed.lastModified());
	}

	@Test
	public void stopsWithoutADeviceOrWithoutALauncherActivity() throws Exception {
		ILaunchConfiguration noDevice = androidConfig("AndroidNoDevice", "org.example.game.AppActivity");
		// Launched through the debug UI, as a user would launch it, so the failure can show up as
		// a dialog.
		ui(() -> DebugUITools.launch(noDevice, "run"));
		RemoteRunTest.await(() -> RemoteRunTest.dialogTexts().contains(Messages.android_runtime_can_not_get_devices_msg), "the message");
		// By the time the dialog is shown, the error log must already hold this line.
		assertTrue(log.contains("[AndroidRuntime] can't get android device"));

		ILaunchConfiguration noActivity = androidConfig("AndroidNoActivity", "");
		ui(() -> DebugUITools.launch(noActivity, "run"));
		// With an empty activity name, the launch reports the activity as null after the package
		// name.
		RemoteRunTest.await(() -> log.contains("[AndroidRuntime] package name or launch activity is invalid org.example.game/null"), "the log line");
		// Neither failed launch may have started a process.
		for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
			assertEquals(0, launch.getProcesses().length);
		}
	}

	@Test
	public void runtimeFileThatIsNoApkStopsTheLaunchBeforeTheConsole() throws Exception {
		ILaunchConfiguration config = androidConfig("AndroidNoApk", "org.example.game.AppActivity");
		// Replaces the APK with plain text, so it can't be read as a zip.
		TestSupport.write(ResourcesPlugin.getWorkspace().getRoot().getProject("AndroidNoApk")
				.getFile("runtime/android/PrebuiltRuntimeLua.apk"), "not an apk");
		ui(() -> DebugUITools.launch(config, "run"));
		// Waits until no job whose name starts with "Launching" is left, meaning the launch has
		// run to its end.
		RemoteRunTest.await(() -> Arrays.stream(Job.getJobManager().find(null)).noneMatch(j -> j.getName().startsWith("Launching")), "the launch");
		assertFalse(log.stream().anyMatch(line -> line.contains("connect to runtime console")));
		for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
			assertEquals(0, launch.getProcesses().length);
		}
	}
}
