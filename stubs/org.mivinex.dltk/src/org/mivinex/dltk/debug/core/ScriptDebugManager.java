// Stand-in for org.mivinex.dltk's ScriptDebugManager (the outside DLTK debugger framework): maps a
// project nature to its debug model id, as contributed to the extension point
// org.mivinex.dltk.debug.scriptDebugModels (element debugModel: natureId, debugModelId).
package org.mivinex.dltk.debug.core;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ScriptDebugManager {
	private static final ScriptDebugManager INSTANCE = new ScriptDebugManager();

	private ScriptDebugManager() {
	}

	public static ScriptDebugManager getInstance() {
		return INSTANCE;
	}

	// null for a nature that no debug model is contributed for
	public String getDebugModelByNature(String natureId) {
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.mivinex.dltk.debug.scriptDebugModels")) {
			if (natureId.equals(element.getAttribute("natureId"))) {
				return element.getAttribute("debugModelId");
			}
		}
		return null;
	}
}
