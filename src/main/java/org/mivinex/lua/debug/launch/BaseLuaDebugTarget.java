package org.mivinex.lua.debug.launch;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.mivinex.dltk.debug.core.IDbgpService;
import org.mivinex.dltk.internal.debug.core.model.ScriptDebugTarget;
import org.mivinex.lua.debug.launch.runtime.AbstractRuntime;

/**
 * A Lua debug target: a script debug target that knows the runtime it debugs and the folder the
 * runtime works in.
 */
public abstract class BaseLuaDebugTarget extends ScriptDebugTarget {

	public BaseLuaDebugTarget(String modelId, IDbgpService dbgpService, String sessionId, ILaunch launch,
			IProcess process) {
		// All arguments go unchanged to ScriptDebugTarget; this class adds no state of its own,
		// only the two abstract queries.
		super(modelId, dbgpService, sessionId, launch, process);
	}

	protected abstract String folder();

	public abstract AbstractRuntime getRuntime();
}
