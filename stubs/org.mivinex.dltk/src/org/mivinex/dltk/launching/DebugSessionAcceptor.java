// Stand-in for org.mivinex.dltk's DebugSessionAcceptor (the outside DLTK launching framework): what a
// runner waits on until the debug engine connects to the target.
package org.mivinex.dltk.launching;

import org.eclipse.core.runtime.IProgressMonitor;
import org.mivinex.dltk.debug.core.model.IScriptDebugTarget;

public class DebugSessionAcceptor {
	private final IScriptDebugTarget target;
	private final IProgressMonitor monitor;

	public DebugSessionAcceptor(IScriptDebugTarget target, IProgressMonitor monitor) {
		this.target = target;
		this.monitor = monitor;
	}
}
