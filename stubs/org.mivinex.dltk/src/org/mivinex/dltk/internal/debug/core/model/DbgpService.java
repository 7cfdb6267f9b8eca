// Stand-in for org.mivinex.dltk's DbgpService (the outside DLTK debugger framework): the DBGP server. It
// listens on a port; a debug engine that connects first sends the DBGP init packet ("<length>\0<init .../>\0"),
// whose idekey names the session, and the connection is handed to the debug target waiting for that
// session. No DBGP commands are sent on it.
package org.mivinex.dltk.internal.debug.core.model;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.mivinex.dltk.debug.core.IDbgpService;

public class DbgpService implements IDbgpService {
	private static final Pattern IDE_KEY = Pattern.compile("idekey=\"([^\"]*)\"");

	private final Map<String, ScriptDebugTarget> targets = new ConcurrentHashMap<>();
	private ServerSocket server;
	private int port = -1; // -1: not listening

	public synchronized int getPort() {
		return port;
	}

	// Listens on the port from now on instead of the former one; a port that can't be had leaves the
	// service not listening.
	public synchronized void restart(int port) {
		if (server != null) {
			close(server);
			server = null;
			this.port = -1;
		}
		try {
			ServerSocket socket = new ServerSocket(port);
			server = socket;
			this.port = port;
			Thread thread = new Thread(() -> accept(socket), "DBGP service " + port);
			thread.setDaemon(true);
			thread.start();
		} catch (IOException e) {
			Platform.getLog(DbgpService.class).error("The DBGP service cannot listen on port " + port, e);
		}
	}

	void register(String sessionId, ScriptDebugTarget target) {
		targets.put(sessionId, target);
	}

	void unregister(String sessionId, ScriptDebugTarget target) {
		targets.remove(sessionId, target);
	}

	private void accept(ServerSocket server) {
		while (true) {
			Socket socket;
			try {
				socket = server.accept();
			} catch (IOException e) {
				return; // closed by a restart
			}
			Thread thread = new Thread(() -> receive(socket), "DBGP session");
			thread.setDaemon(true);
			thread.start();
		}
	}

	// A connection whose init packet names no waiting session is closed.
	private void receive(Socket socket) {
		try {
			socket.setSoTimeout(10000);
			Matcher key = IDE_KEY.matcher(readPacket(socket.getInputStream()));
			ScriptDebugTarget target = key.find() ? targets.get(key.group(1)) : null;
			socket.setSoTimeout(0);
			if (target != null && target.sessionAccepted(socket)) {
				return;
			}
		} catch (IOException e) {
			// not a DBGP engine
		}
		close(socket);
	}

	private static String readPacket(InputStream in) throws IOException {
		int length = 0;
		for (int c = in.read(); c != 0; c = in.read()) {
			if (c < '0' || c > '9') {
				throw new IOException("not a DBGP packet");
			}
			length = length * 10 + c - '0';
		}
		byte[] xml = in.readNBytes(length);
		if (xml.length < length || in.read() != 0) {
			throw new IOException("DBGP packet cut short");
		}
		return new String(xml, StandardCharsets.UTF_8);
	}

	static void close(Closeable socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
