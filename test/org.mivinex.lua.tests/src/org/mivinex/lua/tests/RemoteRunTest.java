/*
 * Runs Lua projects on a runtime that is a Python script started as a child process, and checks
 * the launch flow, the launcher and the launch tab through the Eclipse debug framework. The script
 * prints a line for each console command and each upload it receives. A reader thread copies these
 * lines into output, and awaitLine waits for one such line and removes it, so the same text can be
 * awaited again later. await polls any condition, while closeDialogs and dialogTexts inspect
 * dialog shells on the UI thread; the wizard test reuses these three. tearDown terminates and
 * removes every launch, deletes every launch configuration, closes dialogs and stops the runtime
 * process.
 */
package org.mivinex.lua.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mivinex.lua.tests.TestSupport.ui;
import static org.mivinex.lua.tests.TestSupport.widgets;
import static org.mivinex.lua.tests.TestSupport.write;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;
import org.mivinex.common.manager.CocosLaunchManager;
import org.mivinex.common.messages.Messages;
import org.mivinex.lua.debug.launch.LaunchAttributeKeys;
import org.mivinex.lua.debug.launch.LuaRuntimeProcess;
import org.mivinex.lua.debug.launch.config.LuaRemoteLaunchTab;

/**
 * The job "run a Lua project on a runtime": the Remote runtime with the stand-in runtime of stubs/runtime, the
 * launcher and the launch tab.
 */
public class RemoteRunTest {

	/**
	 * Synchronized because the reader thread appends while the test thread removes; lines no test
	 * awaits simply stay.
	 */
	private final List<String> output = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Null unless startRuntime ran; tearDown then destroys the process and waits for it to end.
	 */
	private Process runtime;
	/**
	 * The folder the script writes uploaded files into, read back after an upload.
	 */
	private File folder;

	@After
	public void tearDown() throws Exception {
		for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
			launch.terminate();
			DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
		}
		for (ILaunchConfiguration c : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
			c.delete();
		}
		closeDialogs();
		if (runtime != null) {
			runtime.destroy();
			runtime.waitFor();
		}
	}

	/**
	 * Binding port 0 lets the system pick a free port; its number is kept and the socket is
	 * released on close.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * config.json names src/main.lua as the entry and the given console port, which
	 * CocosLaunchManager.getConsolePort reads back in the launcher test.
	 */
	static IProject luaProject(String name, int consolePort) throws Exception {
		IProject project = TestSupport.luaProject(name);
		write(project.getFile("src/main.lua"), "print('hello')\n");
		write(project.getFile("config.json"), "{\"init_cfg\": {\"entry\": \"src/main.lua\", \"consolePort\": " + consolePort + "}}");
		return project;
	}

	// The Remote runtime uploads to the fixed port 6020.
	void startRuntime(int consolePort) throws Exception {
		folder = Files.createTempDirectory("runtime").toFile();
		// Standard error is merged into standard output, so the reader thread sees both.
		runtime = new ProcessBuilder("python3", System.getProperty("mivinex.stubs") + "/runtime/runtime.py", "--console-port",
				String.valueOf(consolePort), "--upload-port", "6020", "--platform", "android", "--folder", folder.getPath())
				.redirectErrorStream(true).start();
		// The reader ends when the process's output ends, which tearDown brings about by
		// destroying the process.
		new Thread(() -> new BufferedReader(new InputStreamReader(runtime.getInputStream())).lines().forEach(output::add)).start();
		// The listening line shows both ports are open before any project is launched.
		awaitLine("listening console " + consolePort + " upload 6020");
	}

	/**
	 * List.remove(Object) is true only when it took one matching line out, so each line is matched
	 * once and two uploads of src/main.lua need two awaits.
	 */
	void awaitLine(String line) throws Exception {
		await(() -> output.remove(line), line);
	}

	/**
	 * Polls up to 200 times, 100 ms apart, about 20 seconds; a value counts as found when it is
	 * neither null nor Boolean.FALSE, so a supplier can return a boolean or the object wanted,
	 * which is then returned.
	 */
	static <T> T await(Supplier<T> found, String what) throws Exception {
		for (int i = 0; i < 200; i++) {
			T value = found.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/**
	 * Starts from the configuration made for the project, sets target_id to remote, and replaces
	 * the remote map with its defaults plus the host; doSave returns the saved configuration, not
	 * the working copy.
	 */
	static ILaunchConfiguration remoteConfig(IProject project, String host) throws Exception {
		ILaunchConfigurationWorkingCopy wc = new LaunchAttributeKeys().createLaunchConfig(project).getWorkingCopy();
		wc.setAttribute("target_id", "remote");
		java.util.Map<String, String> remote = LaunchAttributeKeys.defaultAttributes("remote");
		remote.put("remote.host", host);
		wc.setAttribute("remote", remote);
		return wc.doSave();
	}

	// Returns the new launch once the runner has added its process (when the runtime has started).
	static ILaunch launch(ILaunchConfiguration config) throws Exception {
		// Launches that already exist are recorded so that an earlier launch of the same
		// configuration is not returned.
		List<ILaunch> before = Arrays.asList(DebugPlugin.getDefault().getLaunchManager().getLaunches());
		// The launch is started on the UI thread; its process appears later, so the result is
		// polled.
		ui(() -> DebugUITools.launch(config, "run"));
		return await(() -> Arrays.stream(DebugPlugin.getDefault().getLaunchManager().getLaunches())
				.filter(l -> !before.contains(l) && l.getProcesses().length == 1).findFirst().orElse(null), "the launch");
	}

	// Closes the dialogs that a launch opened, the newest first, each once it is shown: a dialog is built before it
	// is shown, and a close while it is built (its creation may run a nested dialog) would dispose it halfway.
	static void closeDialogs() throws Exception {
		// Each poll closes at most one shown dialog, and the wait ends once closeShownDialog
		// reports that no dialog shell is left.
		await(() -> !closeShownDialog(), "the dialogs to close");
	}

	// Closes the newest shown dialog; returns whether any dialog, shown or still being built, was open.
	static boolean closeShownDialog() {
		boolean[] open = { false };
		Display.getDefault().syncExec(() -> {
			// Only shells whose data is a JFace Dialog count, and the list is reversed so the
			// last-listed shell is tried first.
			List<Shell> dialogs = Arrays.stream(Display.getDefault().getShells()).filter(s -> s.getData() instanceof Dialog)
					.collect(Collectors.toList());
			Collections.reverse(dialogs);
			dialogs.stream().filter(Shell::isVisible).findFirst().ifPresent(Shell::close);
			// A dialog that is not yet visible still makes this true, so closeDialogs keeps
			// polling until it can be closed.
			open[0] = !dialogs.isEmpty();
		});
		return open[0];
	}

	// The texts of the labels of the shown dialogs.
	static String dialogTexts() {
		StringBuilder texts = new StringBuilder();
		Display.getDefault().syncExec(() -> {
			for (Shell shell : Display.getDefault().getShells()) {
				// The shell title and then each label text are added one per line, so a test can
				// look for a title followed by a newline.
				if (shell.getData() instanceof Dialog && shell.isVisible()) {
					texts.append(shell.getText()).append('\n');
					widgets(shell, Label.class).forEach(l -> texts.append(l.getText()).append('\n'));
				}
			}
		});
		return texts.toString();
	}

	@Test
	public void runsTheProjectOnTheRemoteRuntimeAndReloadsEditedFiles() throws Exception {
		int port = freePort();
		startRuntime(port);
		IProject project = luaProject("RemoteRun", port);
		ILaunch first = launch(remoteConfig(project, "127.0.0.1"));

		// awaitLine finds a line anywhere in output, so these steps check that each command
		// arrived, not their order.
		awaitLine("console getplatform []");
		awaitLine("console debugmsg ['on']");
		// 15 bytes is the length of print('hello') with its newline, 14 characters plus one.
		awaitLine("upload src/main.lua (15 bytes)");
		awaitLine("console startlogic ['']");
		assertEquals("print('hello')\n", new String(Files.readAllBytes(new File(folder, "src/main.lua").toPath())));
		assertEquals("RemoteRun", ((LuaRuntimeProcess) first.getProcesses()[0]).getLabel());

		// Saving an edit while the launch runs uploads the file again, print('again') with its
		// newline being 15 bytes too, and then sends a reload naming it.
		write(project.getFile("src/main.lua"), "print('again')\n");
		awaitLine("upload src/main.lua (15 bytes)");
		awaitLine("console reload ['src/main.lua']");

		// Relaunching the same configuration shuts the first session down before the new one
		// starts its logic.
		ILaunch second = launch(first.getLaunchConfiguration());
		awaitLine("console shutdown []");
		assertTrue(first.isTerminated());
		awaitLine("console startlogic ['']");
		second.terminate();
		awaitLine("console shutdown []");
	}

	@Test
	public void processTerminatedTwiceStopsTheRuntimeOnceAndIsTerminatedForItsListeners() throws Exception {
		int port = freePort();
		startRuntime(port);
		ILaunch launch = launch(remoteConfig(luaProject("TerminateTwice", port), "127.0.0.1"));
		awaitLine("console startlogic ['']");
		IProcess process = launch.getProcesses()[0];
		// Marker source for a TERMINATE event fired after both terminate calls.
		Object end = new Object();
		List<Object> seen = Collections.synchronizedList(new ArrayList<>());
		// For each event from the process, the listener records whether the process already
		// reports terminated; for the marker it records the marker.
		IDebugEventSetListener listener = events -> Arrays.stream(events).filter(e -> e.getSource() == process || e.getSource() == end)
				.forEach(e -> seen.add(e.getSource() == process ? process.isTerminated() : end));
		DebugPlugin.getDefault().addDebugEventListener(listener);
		try {
			process.terminate();
			process.terminate();
			// events arrive in order: the terminates' ones before this one
			DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { new DebugEvent(end, DebugEvent.TERMINATE) });
			await(() -> seen.contains(end), "the events");
		} finally {
			DebugPlugin.getDefault().removeDebugEventListener(listener);
		}
		// One process event, seen as terminated, then the marker, means the second terminate fired
		// no event.
		assertEquals(Arrays.asList(true, end), seen);
	}

	@Test
	public void launcherMakesTheMissingConfigurationThenLaunchesTheProjectsOne() throws Exception {
		int port = freePort();
		startRuntime(port);
		IProject project = luaProject("Launcher", port);
		LaunchAttributeKeys launcher = new LaunchAttributeKeys();
		// The project has no launch configuration yet; launchProject must make one named after the
		// project.
		ui(() -> launcher.launchProject(project, "run"));
		// with no target (as on Linux) that launch fails; it has read the configuration once its job is done
		await(() -> Job.getJobManager().find(null).length == 0 || Arrays.stream(Job.getJobManager().find(null))
				.noneMatch(j -> j.getName().startsWith("Launching")), "the first launch");

		ILaunchConfiguration config = CocosLaunchManager.getLaunchConfig("Launcher");
		// The new configuration holds the default maps for remote and android.
		assertEquals(LaunchAttributeKeys.defaultAttributes("remote"), config.getAttribute("remote", (java.util.Map<String, String>) null));
		assertEquals(LaunchAttributeKeys.defaultAttributes("android"), config.getAttribute("android", (java.util.Map<String, String>) null));
		assertEquals(0, launcher.getPlatformByLaunchConfig(config)); // no target on Linux
		// The console port comes from the project's config.json, and the upload port is 6020, the
		// port the script listens on.
		assertEquals(port, CocosLaunchManager.getConsolePort(project));
		assertEquals(6020, CocosLaunchManager.getUploadPort(project));

		// Switching the saved configuration to remote lets the second launch reach the script.
		ILaunchConfigurationWorkingCopy wc = config.getWorkingCopy();
		wc.setAttribute("target_id", "remote");
		wc.doSave();
		ui(() -> launcher.launchProject(project, "run"));
		awaitLine("console startlogic ['']");
		// The second launch reused the configuration instead of making another whose name starts
		// with Launcher.
		assertEquals(1, Arrays.stream(DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations())
				.filter(c -> c.getName().startsWith("Launcher")).count());
	}

	@Test
	public void hostThatIsNotOfThisComputerOpensTheConfigurationsWithTheResetMessage() throws Exception {
		// No runtime is started; the test expects the launch to stop at the host check.
		IProject project = luaProject("WrongHost", freePort());
		ILaunchConfiguration config = remoteConfig(project, "198.51.100.7");
		ui(() -> DebugUITools.launch(config, "run"));

		// the message opens while the Run Configurations dialog is built, which is shown once the message is closed
		await(() -> dialogTexts().contains(Messages.runtime_reset_host_ip_msg), "the message");
		closeShownDialog();
		await(() -> dialogTexts().contains("Run Configurations\n"), "the Run Configurations dialog");

		// No launch has a process, so nothing was run.
		for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
			assertEquals(0, launch.getProcesses().length);
		}
	}

	@Test
	public void tabRejectsAnEmptyOrMissingRuntimeFile() throws Exception {
		// Port 6010 is only written into config.json; no runtime runs for the tab tests.
		IProject project = luaProject("TabRun", 6010);
		ILaunchConfigurationWorkingCopy wc = new LaunchAttributeKeys().createLaunchConfig(project).getWorkingCopy();
		String[] errors = new String[3];
		ui(() -> {
			// The tab needs a parent Shell for createControl, and finally disposes it even when a
			// step throws.
			Shell shell = new Shell();
			LuaRemoteLaunchTab tab = new LuaRemoteLaunchTab("run");
			tab.createControl(shell);
			try {
				// An empty path, then a path to a file that does not exist yet, then the same path
				// once the file exists; the messages are kept and asserted after ui().
				errors[0] = errorWithAndroidRuntime(tab, wc, "");
				errors[1] = errorWithAndroidRuntime(tab, wc, "runtime/Game.apk");
				project.getFolder("runtime").create(true, true, null);
				write(project.getFile("runtime/Game.apk"), "apk");
				errors[2] = errorWithAndroidRuntime(tab, wc, "runtime/Game.apk");
			} finally {
				shell.dispose();
			}
		});
		assertEquals(NLS.bind(org.mivinex.lua.debug.launch.Messages.please_specify_args, "runtime path", "Android ADB Mode"), errors[0]);
		assertEquals(org.mivinex.lua.debug.launch.Messages.select_a_valid_runtime, errors[1]);
		assertNull(errors[2]);
	}

	@Test
	public void tabSavesAnEmptyHostListAsAnEmptyHost() throws Exception {
		ILaunchConfigurationWorkingCopy wc = new LaunchAttributeKeys().createLaunchConfig(luaProject("TabNoHost", 6010)).getWorkingCopy();
		ui(() -> {
			Shell shell = new Shell();
			LuaRemoteLaunchTab tab = new LuaRemoteLaunchTab("run");
			tab.createControl(shell);
			try {
				widgets(shell, Combo.class).get(0).removeAll(); // the Android host combo, as on a computer with no address
				// initializeFrom loads the configuration into the emptied combo, and performApply
				// writes back the host, which must come out as the empty string.
				tab.initializeFrom(wc);
				tab.performApply(wc);
			} finally {
				shell.dispose();
			}
		});
		assertEquals("", wc.getAttribute("android", (java.util.Map<String, String>) null).get("android.host"));
	}

	// The Android runtime chosen (as the tab saves it in its map) with the given runtime file.
	private static String errorWithAndroidRuntime(LuaRemoteLaunchTab tab, ILaunchConfigurationWorkingCopy wc, String path) {
		java.util.Map<String, String> android = LaunchAttributeKeys.defaultAttributes("android");
		// In the android map, target_id set to the text true marks Android as the chosen runtime.
		android.put("target_id", "true");
		android.put("android.runtime_path", path);
		wc.setAttribute("android", android);
		tab.initializeFrom(wc);
		// isValid sets the tab's error message, which getErrorMessage returns; null means the
		// configuration is valid.
		tab.isValid(wc);
		return tab.getErrorMessage();
	}
}
