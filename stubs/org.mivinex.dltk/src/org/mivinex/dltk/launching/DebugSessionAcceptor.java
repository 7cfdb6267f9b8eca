// Stand-in for org.mivinex.dltk's DebugSessionAcceptor (the outside DLTK launching framework): what a
// runner waits on until the debug engine connects to the target.
package org.mivinex.dltk.launching;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.mivinex.dltk.debug.core.model.IScriptDebugTarget;

public class DebugSessionAcceptor {
	private final IScriptDebugTarget target;
	private final IProgressMonitor monitor;

	public DebugSessionAcceptor(IScriptDebugTarget target, IProgressMonitor monitor) {
		this.target = target;
		this.monitor = monitor;
	}

	// OK once the engine has connected; CANCEL when the launch is cancelled or the target terminated
	// meanwhile; an error after timeoutMs.
	IStatus waitConnection(int timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!target.isInitialized()) {
			if (monitor.isCanceled() || target.isTerminated()) {
				return Status.CANCEL_STATUS;
			}
			if (System.currentTimeMillis() >= end) {
				return new Status(IStatus.ERROR, "org.mivinex.dltk", "The debugger did not connect within " + timeoutMs + " ms");
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return Status.CANCEL_STATUS;
			}
		}
		return Status.OK_STATUS;
	}
}
