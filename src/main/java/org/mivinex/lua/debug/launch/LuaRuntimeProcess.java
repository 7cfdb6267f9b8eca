/*
 * Process entry that wraps a started runtime for a run-mode launch. It has no streams, reports
 * exit value 0 and uses the project name as its label. It fires CREATE when built and TERMINATE on
 * the first terminate call, which also stops the runtime. The terminated flag is guarded by the
 * object's lock.
 */
package org.mivinex.lua.debug.launch;

import java.util.HashMap;

import org.mivinex.lua.debug.launch.runtime.AbstractRuntime;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;

/**
 * Represents a runtime emulator
 * 
 *
 */
public class LuaRuntimeProcess extends PlatformObject implements IProcess {

	private HashMap attributes;
	private ILaunch launch = null;
	private AbstractRuntime runtime;
	private boolean terminated = false;
	private String name = null;

	public LuaRuntimeProcess(ILaunch launch, AbstractRuntime runtime, String name) {
		this.attributes = new HashMap();
		this.launch = launch;
		this.runtime = runtime;
		this.name = name;
		fireEvent(new DebugEvent(this, DebugEvent.CREATE));
	}

	/**
	 * @see IAdaptable#getAdapter(Class)
	 */
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IProcess.class)
			return this;
		if (adapter == ILaunch.class)
			return launch;
		// A debug target belongs to this process only if its getProcess returns this object; if
		// none matches, the result is null.
		if (adapter.equals(IDebugTarget.class)) {
			IDebugTarget[] debugTargets = launch.getDebugTargets();
			for (int i = 0; i < debugTargets.length; i++) {
				if (this.equals(debugTargets[i].getProcess())) {
					return debugTargets[i];
				}
			}
			return null;
		}
		return super.getAdapter(adapter);
	}

	void fireEvent(DebugEvent debugEvent) {
		DebugPlugin manager = DebugPlugin.getDefault();
		// No event is fired when the debug plugin is not available.
		if (manager != null) {
			manager.fireDebugEventSet(new DebugEvent[] { debugEvent });
		}
	}

	public boolean canTerminate() {
		synchronized (this) {
			// Reads under the same lock as terminate, so a termination made on another thread is
			// seen here.
			return !this.terminated;
		}
	}

	public boolean isTerminated() {
		synchronized (this) {
			return this.terminated;
		}
	}

	/**
	 * The flag is set first, so listeners handling TERMINATE see isTerminated() as true. The runtime
	 * is stopped and the event fired only by the first call.
	 */
	public void terminate() throws DebugException {
		synchronized (this) {
			if (terminated) {
				return;
			}
			terminated = true;
		}
		if (this.runtime != null) {
			this.runtime.terminate();
		}
		fireEvent(new DebugEvent(this, DebugEvent.TERMINATE));
	}

	public String getLabel() {
		return name;
	}

	public ILaunch getLaunch() {
		return launch;
	}

	public IStreamsProxy getStreamsProxy() {
		return null;
	}

	public void setAttribute(String key, String value) {
		// Null keys are ignored. A null value is stored, and getAttribute then returns null, just
		// as for a missing key.
		if (key != null) {
			attributes.put(key, value);
		}
	}

	public String getAttribute(String key) {
		return (String) attributes.get(key);
	}

	public int getExitValue() throws DebugException {
		return 0;
	}
}
