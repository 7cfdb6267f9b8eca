// Stand-in for org.mivinex.dltk's ScriptDebugManager (the outside DLTK debugger framework): maps a
// project nature to its debug model id.
package org.mivinex.dltk.debug.core;

public class ScriptDebugManager {
	private static final ScriptDebugManager INSTANCE = new ScriptDebugManager();

	private ScriptDebugManager() {
	}

	public static ScriptDebugManager getInstance() {
		return INSTANCE;
	}

	public String getDebugModelByNature(String natureId) {
		throw new UnsupportedOperationException(
				"ScriptDebugManager.getDebugModelByNature: no nature-to-debug-model registry is written (asked for " + natureId + ")");
	}
}
