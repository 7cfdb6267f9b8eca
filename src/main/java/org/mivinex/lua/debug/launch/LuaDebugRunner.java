/*
 * Runs a Lua launch in "run" or "debug" mode. run first terminates other Lua launches. In debug
 * mode it then sets up the launch and makes the shared DBGp service listen on the configured port.
 * It starts the runtime chosen by the configuration's target id, and in debug mode then waits for
 * the debugger to connect. The started runtime and the remote folder are kept in fields that
 * LuaDebugTarget reads; in run mode a LuaRuntimeProcess is added so the launch has a process to
 * terminate.
 */
package org.mivinex.lua.debug.launch;

import java.util.concurrent.TimeUnit;

import org.mivinex.dltk.debug.core.DLTKDebugPlugin;
import org.mivinex.dltk.debug.core.IDbgpService;
import org.mivinex.dltk.debug.core.ScriptDebugManager;
import org.mivinex.dltk.debug.core.model.IScriptDebugTarget;
import org.mivinex.dltk.internal.debug.core.model.DbgpService;
import org.mivinex.dltk.internal.debug.core.model.ScriptDebugTarget;
import org.mivinex.dltk.launching.DebugSessionAcceptor;
import org.mivinex.dltk.launching.InterpreterConfig;
import org.mivinex.dltk.launching.RemoteDebuggingEngineRunner;
import org.mivinex.lua.Activator;
import org.mivinex.lua.LuaUtils2;
import org.mivinex.lua.debug.launch.runtime.AbstractRuntime;
import org.mivinex.lua.debug.launch.runtime.AndroidRuntime;
import org.mivinex.lua.debug.launch.runtime.IOSRuntime;
import org.mivinex.lua.debug.launch.runtime.MacRuntime;
import org.mivinex.lua.debug.launch.runtime.Win32Runtime;
import org.mivinex.statistics.constant.FeatureEnum;
import org.mivinex.statistics.constant.FeatureValue;
import org.mivinex.statistics.ga.EventInfoFactory;
import org.mivinex.statistics.ga.Tracker;
import org.mivinex.statistics.track.TrackUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;

public class LuaDebugRunner extends RemoteDebuggingEngineRunner {
	/**
	 * Set in createDebugTarget from the remoteWorkingDir attribute, and empty when that attribute
	 * is absent; LuaDebugTarget.folder returns it.
	 */
	String remoteFolder;
	/**
	 * Assigned by startRuntime. LuaDebugTarget stops it on terminate, where null means no runtime
	 * was assigned.
	 */
	AbstractRuntime runtime;
	String mode;

	public LuaDebugRunner(String mode) {
		super(null);
		this.mode = mode;
	}

	@Override
	protected String getDebugPreferenceQualifier() {
		return "org.mivinex.ldt.debug.core";
	}

	@Override
	public String getDebugModelId() {
		return ScriptDebugManager.getInstance().getDebugModelByNature("org.eclipse.koneki.ldt.nature");
	}

	@Override
	protected IScriptDebugTarget createDebugTarget(ILaunch launch, IDbgpService dbgpService) throws CoreException {
		// The folder is stored before the target is built, so the new target's folder() sees this
		// launch's value.
		remoteFolder = getRemoteFolder(launch.getLaunchConfiguration());
		return new LuaDebugTarget(this, getDebugModelId(), dbgpService, //
				getSessionId(launch.getLaunchConfiguration()), launch, null);
	}

	public String getRemoteFolder(ILaunchConfiguration configuration) throws CoreException {
		return configuration.getAttribute("remoteWorkingDir", "");
	}

	public void run(InterpreterConfig config, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		try {
			// Runs first, so earlier Lua launches are shut down before this one starts its
			// runtime.
			terminateOtherLaunches(launch); // 中止其他启动项

			if ("debug".equals(mode)) {
				initializeLaunch(launch, config, createPreferencesLookupDelegate(launch));
				// 初始化 dltk 使用的 DbgpService
				int port = LuaUtils2.getDebugPort(launch.getLaunchConfiguration());
				DbgpService dbgpService = (DbgpService) DLTKDebugPlugin.getDefault().getDbgpService();
				// The service is restarted only when its current port differs from the configured
				// one; back to back launches on the same port keep the running listener.
				if (dbgpService.getPort() != port)
					dbgpService.restart(port);
			}

			// A failed start throws CoreException, which reaches the catch below and terminates
			// this launch.
			startRuntime(launch, monitor); // throws Exception

			launch.setAttribute("org.mivinex.dltk.debug.debugConsole", "false"); //$NON-NLS-1$

			if ("debug".equals(mode)) {
				ScriptDebugTarget debugTarget = (ScriptDebugTarget) launch.getDebugTarget();
				waitDebuggerConnected(launch, new DebugSessionAcceptor(debugTarget, monitor)); // wait for debugger connection
			}
		} catch (CoreException e) {
			// terminate the launch before passing the failure on
			launch.terminate();
			throw e;
		}
	}

	void startRuntime(ILaunch launch, IProgressMonitor monitor) throws CoreException {
		ILaunchConfiguration config = launch.getLaunchConfiguration();
		String targetID = config.getAttribute("target_id", "");
		// The runtime is looked up by target id and given the configuration and mode before start
		// is called.
		runtime = Activator.getCocosRuntimeManager().getRuntime(targetID);
		runtime.setLaunchConfig(config);
		runtime.setMode(mode);
		if (runtime.start(monitor)) {
			// Run mode has no debug target, so a LuaRuntimeProcess is added to represent the
			// runtime; terminating that process stops the runtime.
			if ("run".equals(mode)) {
				String projectName = runtime.getProjectName();
				LuaRuntimeProcess runtimeProcess = new LuaRuntimeProcess(launch, runtime, projectName);
				launch.addProcess(runtimeProcess);
			}
		} else {
			// A false return from start becomes a CoreException with WARNING severity.
			IStatus status = new Status(IStatus.WARNING, "org.mivinex.lua", "Start Runtime exception", null);
			throw new CoreException(status);
		}
		// Usage is recorded only after a successful start.
		trackRuntimeUsage(runtime);
	}

	private void trackRuntimeUsage(AbstractRuntime runtime) {
		// A runtime matching none of the four types leaves feature at 0 and the name null, so
		// nothing is tracked or sent.
		long feature = 0L;
		String trackEName = null;
		if (runtime instanceof Win32Runtime) {
			feature = FeatureValue.WINDOWS;
			trackEName = "db_windows";
		} else if (runtime instanceof AndroidRuntime) {
			feature = FeatureValue.ANDROID;
			trackEName = "db_android";
		} else if (runtime instanceof MacRuntime) {
			feature = FeatureValue.MACOSX;
			trackEName = "db_mac";
		} else if (runtime instanceof IOSRuntime) {
			feature = FeatureValue.IOS;
			trackEName = "db_ios";
		}

		if (feature != 0L) {
			TrackUtils.trackFeatureValue(FeatureEnum.DEBUG_LUA_PROJECT.getValue(), feature);
		}

		if (trackEName != null) {
			Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genDebugLuaEvent(trackEName));
		}
	}

	void terminateOtherLaunches(ILaunch currentLaunch) throws CoreException {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunch[] launches = manager.getLaunches();
		for (int i = 0; i < launches.length; i++) {
			// Skips the current launch. Other launches are terminated only if they are debug
			// launches with a BaseLuaDebugTarget, or run launches whose single process is a
			// LuaRuntimeProcess.
			if (launches[i].equals(currentLaunch))
				continue;

			boolean terminated = false;
			if ("debug".equals(launches[i].getLaunchMode())) {
				IDebugTarget debugTarget = launches[i].getDebugTarget();
				if (debugTarget instanceof BaseLuaDebugTarget) {
					launches[i].terminate();
					terminated = true;
				}
			}
			else if ("run".equals(launches[i].getLaunchMode())) {
				IProcess[] processes = launches[i].getProcesses();
				if (processes.length == 1 && processes[0] instanceof LuaRuntimeProcess) {
					launches[i].terminate();
					terminated = true;
				}
			}
			if (terminated) {
				// give the terminated launch a moment to shut down
				try {
					// Waits one second after each terminated launch, so closing three launches
					// delays this start by about three seconds; an interrupt only prints its stack
					// trace.
					TimeUnit.SECONDS.sleep(1);
				} catch (InterruptedException ignored) {
					ignored.printStackTrace();
				}
			}
		}
	}

}
