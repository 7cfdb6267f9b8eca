/*
 * Debug target for a launch run by LuaDebugRunner; it reads the remote folder and the started
 * runtime from that runner, so terminating the target also stops the runtime.
 */
package org.mivinex.lua.debug.launch;

import org.mivinex.dltk.debug.core.IDbgpService;
import org.mivinex.lua.debug.launch.runtime.AbstractRuntime;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;

class LuaDebugTarget extends BaseLuaDebugTarget {
	final LuaDebugRunner runner;

	LuaDebugTarget(LuaDebugRunner runner, String modelId, IDbgpService dbgpService, //
			String dbgpSessionId, ILaunch launch, IProcess process) {
		super(modelId, dbgpService, dbgpSessionId, launch, process);
		this.runner = runner;
	}

	@Override
	protected String folder() {
		return runner.remoteFolder;
	}

	@Override
	public void terminate() throws DebugException {
		// Stops the runtime before the base target's own termination; the runtime is null when
		// startRuntime never assigned it.
		if (runner.runtime != null) {
			runner.runtime.terminate();
		}
		super.terminate();
	}

	@Override
	public AbstractRuntime getRuntime() {
		return runner.runtime;
	}
}
