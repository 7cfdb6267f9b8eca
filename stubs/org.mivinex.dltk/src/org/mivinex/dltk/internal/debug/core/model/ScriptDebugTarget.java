// Stand-in for org.mivinex.dltk's ScriptDebugTarget (the outside DLTK debugger framework): a debug
// target of one DBGP session: it waits at the DBGP service for the engine with its session id, and holds that
// connection once it arrives. No DBGP commands are sent: never suspended, no threads, no breakpoints.
// Terminating it ends the session.
package org.mivinex.dltk.internal.debug.core.model;

import java.net.Socket;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;
import org.mivinex.dltk.debug.core.IDbgpService;
import org.mivinex.dltk.debug.core.model.IScriptDebugTarget;

/**
 * Registers itself with the DBGP service under its session id when constructed, so the service
 * passed in must be a DbgpService instance. The target becomes initialized when sessionAccepted
 * stores the engine's socket and fires a CHANGE event. A second connection, or one that arrives
 * after termination, is refused. The work in terminate runs only once: it unregisters the target,
 * closes any socket and fires TERMINATE. Resume, suspend, disconnect and memory retrieval throw
 * NOT_SUPPORTED errors.
 */
public class ScriptDebugTarget extends PlatformObject implements IScriptDebugTarget {
	private final String modelId;
	private final IDbgpService dbgpService;
	private final String sessionId;
	private final ILaunch launch;
	private final IProcess process;
	private volatile boolean terminated;
	private volatile Socket session;

	public ScriptDebugTarget(String modelId, IDbgpService dbgpService, String sessionId, ILaunch launch, IProcess process) {
		this.modelId = modelId;
		this.dbgpService = dbgpService;
		this.sessionId = sessionId;
		this.launch = launch;
		this.process = process;
		((DbgpService) dbgpService).register(sessionId, this);
	}

	// Called by the DBGP service when the engine of this session has connected.
	synchronized boolean sessionAccepted(Socket socket) {
		if (terminated || session != null) {
			return false;
		}
		session = socket;
		fireEvent(DebugEvent.CHANGE);
		return true;
	}

	@Override
	public boolean isInitialized() {
		return session != null;
	}

	@Override
	public String getModelIdentifier() {
		return modelId;
	}

	@Override
	public IDebugTarget getDebugTarget() {
		return this;
	}

	@Override
	public ILaunch getLaunch() {
		return launch;
	}

	@Override
	public IProcess getProcess() {
		return process;
	}

	@Override
	public IThread[] getThreads() throws DebugException {
		return new IThread[0];
	}

	@Override
	public boolean hasThreads() throws DebugException {
		return false;
	}

	@Override
	public String getName() throws DebugException {
		return "DBGP session " + sessionId + (terminated ? "" : session != null ? " (connected)" : " (waiting)");
	}

	@Override
	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return false;
	}

	@Override
	public boolean canTerminate() {
		return !terminated;
	}

	@Override
	public boolean isTerminated() {
		return terminated;
	}

	@Override
	public void terminate() throws DebugException {
		synchronized (this) {
			if (terminated) {
				return;
			}
			terminated = true;
		}
		((DbgpService) dbgpService).unregister(sessionId, this);
		if (session != null) {
			DbgpService.close(session);
		}
		fireEvent(DebugEvent.TERMINATE);
	}

	private void fireEvent(int kind) {
		DebugPlugin plugin = DebugPlugin.getDefault();
		if (plugin != null) {
			plugin.fireDebugEventSet(new DebugEvent[] { new DebugEvent(this, kind) });
		}
	}

	@Override
	public boolean canResume() {
		return false;
	}

	@Override
	public boolean canSuspend() {
		return false;
	}

	@Override
	public boolean isSuspended() {
		return false;
	}

	@Override
	public void resume() throws DebugException {
		throw notSupported("resume");
	}

	@Override
	public void suspend() throws DebugException {
		throw notSupported("suspend");
	}

	@Override
	public boolean canDisconnect() {
		return false;
	}

	@Override
	public void disconnect() throws DebugException {
		throw notSupported("disconnect");
	}

	@Override
	public boolean isDisconnected() {
		return false;
	}

	// No breakpoints are sent to an engine yet, so breakpoint changes need no work.
	@Override
	public void breakpointAdded(IBreakpoint breakpoint) {
	}

	@Override
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	@Override
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	@Override
	public boolean supportsStorageRetrieval() {
		return false;
	}

	@Override
	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		throw notSupported("getMemoryBlock");
	}

	private DebugException notSupported(String member) {
		return new DebugException(new Status(IStatus.ERROR, "org.mivinex.dltk", DebugException.NOT_SUPPORTED,
				"ScriptDebugTarget." + member + ": not supported without a DBGP session", null));
	}
}
