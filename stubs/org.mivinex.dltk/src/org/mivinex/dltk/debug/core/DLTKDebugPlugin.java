// Stand-in for org.mivinex.dltk's DLTKDebugPlugin (the outside DLTK debugger framework): a singleton
// holding the shared DBGP service (not a bundle activator here: the bundle has DLTKUIPlugin).
package org.mivinex.dltk.debug.core;

import org.mivinex.dltk.internal.debug.core.model.DbgpService;

public class DLTKDebugPlugin {
	private static DLTKDebugPlugin instance;

	private IDbgpService dbgpService;

	private DLTKDebugPlugin() {
	}

	public static synchronized DLTKDebugPlugin getDefault() {
		if (instance == null) {
			instance = new DLTKDebugPlugin();
		}
		return instance;
	}

	public synchronized IDbgpService getDbgpService() {
		if (dbgpService == null) {
			dbgpService = new DbgpService();
		}
		return dbgpService;
	}
}
