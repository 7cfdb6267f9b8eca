// Stand-in for org.mivinex.dltk's IScriptDebugTarget (the outside DLTK debugger framework): a debug
// target of a script debug engine.
package org.mivinex.dltk.debug.core.model;

import org.eclipse.debug.core.model.IDebugTarget;

public interface IScriptDebugTarget extends IDebugTarget {
	// true once the engine of the target's session has connected
	boolean isInitialized();
}
