// Stand-in for org.mivinex.common's CCConsole (the outside common plug-in): the TCP console connection to a
// running cocos runtime. The connection protocol is not written yet.
package org.mivinex.common.ccconsole;

import java.util.List;

public class CCConsole {

	public static CCConsole getCCConsole() {
		throw new UnsupportedOperationException("CCConsole.getCCConsole(): the current console connection is not written yet");
	}

	// Returns null when the connection fails (callers check for it).
	public static CCConsole getCCConsole(String ip, int port, String charset, long timeoutMs) {
		throw new UnsupportedOperationException("CCConsole.getCCConsole(ip, port, charset, timeout): connecting to the runtime console is not written yet");
	}

	public void disconnect() {
		throw new UnsupportedOperationException("CCConsole.disconnect: the console connection is not written yet");
	}

	public void startLogic(String luaDebugArgs) {
		throw new UnsupportedOperationException("CCConsole.startLogic: the start-logic console command is not written yet");
	}

	public void reloadAll() {
		throw new UnsupportedOperationException("CCConsole.reloadAll: the reload console command is not written yet");
	}

	public void reload(List<String> files) {
		throw new UnsupportedOperationException("CCConsole.reload: the reload console command is not written yet");
	}

	public void shutdownRuntime() throws InterruptedException {
		throw new UnsupportedOperationException("CCConsole.shutdownRuntime: the shutdown console command is not written yet");
	}

	public void sendCommand(CCCommandPacket packet) {
		throw new UnsupportedOperationException("CCConsole.sendCommand: sending console packets is not written yet");
	}

	public String getPlatform() {
		throw new UnsupportedOperationException("CCConsole.getPlatform: the platform query is not written yet");
	}
}
