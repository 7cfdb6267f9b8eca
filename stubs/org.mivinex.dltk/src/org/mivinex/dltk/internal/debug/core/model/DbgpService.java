// Stand-in for org.mivinex.dltk's DbgpService (the outside DLTK debugger framework): the DBGP server;
// it is not listening until restart(port) is written.
package org.mivinex.dltk.internal.debug.core.model;

import org.mivinex.dltk.debug.core.IDbgpService;

public class DbgpService implements IDbgpService {
	private int port = -1; // -1: not listening

	public int getPort() {
		return port;
	}

	public void restart(int port) {
		throw new UnsupportedOperationException("DbgpService.restart: the DBGP server socket is not written (port " + port + ")");
	}
}
