// Stand-in for org.mivinex.common's CCConsole (the outside common plug-in): the TCP console connection to a
// running runtime. Commands go as text lines "cmd<TAB>arg..." in the given charset; only the platform query
// is answered (one line). The protocol is the one of the stand-in runtime, stubs/runtime/runtime.py.
package org.mivinex.common.ccconsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class CCConsole {

	private static volatile CCConsole last;

	private final Socket socket;
	private final String charset;
	private final BufferedReader reader;

	private CCConsole(Socket socket, String charset) throws IOException {
		this.socket = socket;
		this.charset = charset;
		this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), charset));
	}

	// The console connected last, or null.
	public static CCConsole getCCConsole() {
		return last;
	}

	// Tries to connect until timeoutMs has passed (at least once); returns null when the connection fails.
	public static CCConsole getCCConsole(String ip, int port, String charset, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(ip, port), 1000);
				socket.setSoTimeout(5000);
				last = new CCConsole(socket, charset);
				return last;
			} catch (IOException e) {
				try {
					socket.close();
					if (System.currentTimeMillis() >= end) {
						return null;
					}
					Thread.sleep(200);
				} catch (IOException | InterruptedException e2) {
					return null;
				}
			}
		}
	}

	public void disconnect() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public void startLogic(String luaDebugArgs) {
		sendCommand(new CCCommandPacket("startlogic", luaDebugArgs));
	}

	public void reloadAll() {
		sendCommand(new CCCommandPacket("reloadall", null));
	}

	public void reload(List<String> files) {
		sendCommand(new CCCommandPacket("reload", String.join("\t", files)));
	}

	// Asks the runtime to shut down and waits until it has closed the connection. The runtime closes its
	// other console connections too, so the last console is closed when it is another one to the same runtime.
	public void shutdownRuntime() throws InterruptedException {
		sendCommand(new CCCommandPacket("shutdown", null));
		try {
			while (reader.readLine() != null) {
			}
		} catch (IOException e) {
			// no answer in time: the connection is closed all the same
		}
		disconnect();
		if (last != null && last.socket.getRemoteSocketAddress().equals(socket.getRemoteSocketAddress())) {
			last.disconnect();
		}
	}

	public void sendCommand(CCCommandPacket packet) {
		try {
			socket.getOutputStream().write((packet.toLine() + "\n").getBytes(charset));
			socket.getOutputStream().flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// The runtime's platform, e.g. "ANDROID".
	public String getPlatform() {
		sendCommand(new CCCommandPacket("getplatform", null));
		try {
			return reader.readLine();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
