/*
 * Drives a debug launch of a Lua project against the runtime that RemoteRunTest starts, and checks
 * it through the lines that runtime prints. Each test builds a project whose config.json names a
 * console port and a debug port. It then launches the project's remote configuration in debug mode
 * on the UI thread and waits for the runtime's console and debugger lines. The shared
 * RemoteRunTest owns the runtime process, so tearDown stops it first and then deletes the three
 * projects. The source lookup test starts no runtime.
 */
package org.mivinex.lua.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mivinex.lua.tests.TestSupport.ui;
import static org.mivinex.lua.tests.TestSupport.write;

import java.net.URI;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IPersistableSourceLocator;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.ui.DebugUITools;
import org.junit.After;
import org.junit.Test;
import org.mivinex.dltk.debug.core.DLTKDebugPlugin;
import org.mivinex.dltk.debug.core.model.IScriptDebugTarget;
import org.mivinex.dltk.internal.debug.core.model.DbgpService;
import org.mivinex.lua.debug.launch.BaseLuaDebugTarget;
import org.mivinex.lua.debug.launch.LaunchAttributeKeys;

/**
 * The job "debug a Lua project": Debug on the Remote runtime (the stand-in runtime of stubs/runtime connects back
 * as its Lua debugger), the wait for the debugger, and the launch's source lookup.
 */
public class DebugTest {

	/**
	 * Used for its runtime helpers; its tearDown stops whatever runtime startRuntime started.
	 */
	private final RemoteRunTest run = new RemoteRunTest();

	@After
	public void tearDown() throws Exception {
		run.tearDown();
		for (String name : new String[] { "DebugRemote", "DebugTimeout", "DebugSource" }) {
			ResourcesPlugin.getWorkspace().getRoot().getProject(name).delete(true, true, null);
		}
	}

	// A Lua project with its console and debug ports in config.json.
	private static IProject project(String name, int consolePort, int debugPort) throws Exception {
		// The write call sets config.json so that it names both ports, with src/main.lua as the
		// entry.
		IProject project = RemoteRunTest.luaProject(name, consolePort);
		write(project.getFile("config.json"), "{\"init_cfg\": {\"entry\": \"src/main.lua\", \"consolePort\": "
				+ consolePort + ", \"debugPort\": " + debugPort + "}}");
		return project;
	}

	private static ILaunch debug(ILaunchConfiguration config) throws Exception {
		// Launches on the UI thread in debug mode, then polls for the first launch that has a
		// debug target, so a launch without one is skipped.
		ui(() -> DebugUITools.launch(config, "debug"));
		return RemoteRunTest.await(() -> Arrays.stream(DebugPlugin.getDefault().getLaunchManager().getLaunches())
				.filter(l -> l.getDebugTarget() != null).findFirst().orElse(null), "the debug launch");
	}

	@Test
	public void debugsTheProjectOnTheRemoteRuntimeUntilTerminated() throws Exception {
		int consolePort = RemoteRunTest.freePort();
		// Two distinct free ports: the runtime listens on the console one, and the debugger
		// connects back on the debug one.
		int debugPort = RemoteRunTest.freePort();
		run.startRuntime(consolePort);
		IProject project = project("DebugRemote", consolePort, debugPort);
		ILaunch launch = debug(RemoteRunTest.remoteConfig(project, "127.0.0.1"));

		// The startlogic line carries what the launch sent over the console: host, debug port,
		// session key, platform and the project location with a trailing slash.
		run.awaitLine("console startlogic [\"'127.0.0.1','" + debugPort + "','luaidekey',nil,'android','"
				+ project.getLocation() + "/'\"]");
		run.awaitLine("debugger connected to 127.0.0.1:" + debugPort + " luaidekey");
		// The DBGP service listens on the debugPort taken from config.json.
		assertEquals(debugPort, ((DbgpService) DLTKDebugPlugin.getDefault().getDbgpService()).getPort());
		IDebugTarget target = launch.getDebugTarget();
		assertTrue(target instanceof BaseLuaDebugTarget);
		assertEquals("org.mivinex.ldt.debug.model", target.getModelIdentifier());
		// Waits for the session to initialize, so the terminate below acts on a connected session.
		RemoteRunTest.await(((IScriptDebugTarget) target)::isInitialized, "the session");

		// Terminating must both shut the runtime down over the console and close the debugger
		// socket, as the two awaited lines confirm.
		target.terminate();
		run.awaitLine("console shutdown []");
		run.awaitLine("debugger closed");
		assertTrue(launch.isTerminated());
	}

	// A runtime whose debugger connects with another session's key is never taken for this launch's.
	@Test
	public void debuggerOfAnotherSessionEndsTheLaunchAfterTheTimeoutWithAnError() throws Exception {
		int consolePort = RemoteRunTest.freePort();
		run.startRuntime(consolePort);
		IProject project = project("DebugTimeout", consolePort, RemoteRunTest.freePort());
		// Copies the saved configuration, gives it a session key the runtime does not send and a
		// 1500 ms wait, and launches what doSave stores.
		ILaunchConfigurationWorkingCopy wc = RemoteRunTest.remoteConfig(project, "127.0.0.1").getWorkingCopy();
		wc.setAttribute(LaunchAttributeKeys.LA_DBGP_SESSION_ID, "otherkey");
		wc.setAttribute(LaunchAttributeKeys.LA_DBGP_WAITING_TIMEOUT, 1500);
		ILaunch launch = debug(wc.doSave());

		// The port is read back from the service rather than kept from config.json.
		run.awaitLine("debugger connected to 127.0.0.1:" + ((DbgpService) DLTKDebugPlugin.getDefault().getDbgpService()).getPort() + " luaidekey");
		// The connection with the wrong key is closed, and after 1500 ms the launch reports the
		// error in a dialog and shuts the runtime down.
		run.awaitLine("debugger closed");
		RemoteRunTest.await(() -> RemoteRunTest.dialogTexts().contains("The debugger did not connect within 1500 ms"), "the error");
		run.awaitLine("console shutdown []");
		assertTrue(launch.isTerminated());
	}

	@Test
	public void sourceLookupOfTheLaunchFindsAProjectFileByItsUri() throws Exception {
		IProject project = RemoteRunTest.luaProject("DebugSource", 6010);
		ILaunchConfiguration config = RemoteRunTest.remoteConfig(project, "127.0.0.1");
		IFile main = project.getFile("src/main.lua");
		IPersistableSourceLocator locator = DebugPlugin.getDefault().getLaunchManager()
				.newSourceLocator(config.getType().getSourceLocatorId());
		locator.initializeDefaults(config);

		// A file URI built from the absolute location must resolve back to the same workspace
		// IFile.
		assertEquals(main, ((ISourceLookupDirector) locator).getSourceElement(new URI("file://" + main.getLocation())));
	}
}
