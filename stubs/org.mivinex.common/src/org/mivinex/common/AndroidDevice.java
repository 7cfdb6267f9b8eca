// Stand-in for an Android device reached over adb (no device or emulator runs here). Its IDevice (ddmlib's
// interface) answers getSerialNumber, isOffline (never: a named stand-in device is connected) and
// createForward(local, remote); other members throw UnsupportedOperationException. Its storage is a folder
// (installed apks, saved install times, app files, the app's output in runtime.log). Its app is the stand-in
// game runtime stubs/runtime/runtime.py on two free ports of 127.0.0.1 that stand for the device's 6010 and 6020.
package org.mivinex.common;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.android.ddmlib.IDevice;

public class AndroidDevice implements InvocationHandler {

	// adb's forwards of all devices: each forwarded local port of 127.0.0.1 and the app port it goes to
	private static final Map<Integer, Integer> forwards = new ConcurrentHashMap<>();

	final String serial;
	final File folder;
	final IDevice device;
	private final int consolePort;
	private final int uploadPort;

	AndroidDevice(String serial) {
		this.serial = serial;
		folder = CommonPlugin.getDefault().getStateLocation().append("android-devices").append(serial).toFile();
		folder.mkdirs();
		consolePort = freePort();
		uploadPort = freePort();
		device = (IDevice) Proxy.newProxyInstance(IDevice.class.getClassLoader(), new Class<?>[] { IDevice.class }, this);
	}

	static AndroidDevice of(IDevice device) {
		return (AndroidDevice) Proxy.getInvocationHandler(device);
	}

	// A port that adb forwards is adb's, and free for a new forward.
	public static boolean isForwarded(int port) {
		return forwards.containsKey(port);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		switch (method.getName()) {
		case "getSerialNumber":
		case "toString":
			return serial;
		case "hashCode":
			return serial.hashCode();
		case "equals":
			return proxy == args[0];
		case "isOffline":
			return false;
		case "createForward":
			if (args.length == 2) {
				forward((Integer) args[0], (Integer) args[1]);
				return null;
			}
		}
		throw new UnsupportedOperationException("stand-in Android device: " + method.getName() + " is not written");
	}

	// Starts the app (the stand-in runtime) unless it answers already; true once it listens.
	synchronized boolean start(String packageName) throws IOException, InterruptedException {
		if (answers()) {
			return true;
		}
		File files = new File(folder, packageName);
		files.mkdirs();
		Process app = new ProcessBuilder(CommonPython.python(), System.getProperty("mivinex.stubs") + "/runtime/runtime.py",
				"--console-port", String.valueOf(consolePort), "--upload-port", String.valueOf(uploadPort), "--platform",
				"android", "--folder", files.getPath()).redirectErrorStream(true)
				.redirectOutput(Redirect.appendTo(new File(folder, "runtime.log"))).start();
		Runtime.getRuntime().addShutdownHook(new Thread(app::destroy));
		for (int i = 0; i < 100 && app.isAlive() && !answers(); i++) {
			Thread.sleep(100);
		}
		return answers();
	}

	private boolean answers() {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), consolePort)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// As adb, a new forward of a forwarded local port replaces the old one: its server goes on, to the new target.
	private void forward(int local, int remote) throws IOException {
		int target = remote == 6010 ? consolePort : remote == 6020 ? uploadPort : 0;
		if (target == 0) {
			throw new IOException("stand-in device " + serial + " has no port " + remote);
		}
		synchronized (forwards) {
			if (forwards.put(local, target) != null) {
				return;
			}
			ServerSocket server;
			try {
				server = new ServerSocket(local, 50, InetAddress.getLoopbackAddress());
			} catch (IOException e) {
				forwards.remove(local);
				throw e;
			}
			Thread accept = new Thread(() -> {
				try {
					while (true) {
						Socket in = server.accept();
						int to = forwards.get(local);
						new Thread(() -> relay(in, to)).start();
					}
				} catch (IOException e) {
					// not reached: adb's forwards last as long as the workbench
				}
			}, "forward " + local);
			accept.setDaemon(true);
			accept.start();
		}
	}

	private static void relay(Socket in, int target) {
		try (in; Socket out = new Socket(InetAddress.getLoopbackAddress(), target)) {
			Thread up = new Thread(() -> pump(in, out));
			up.start();
			pump(out, in);
			up.join();
		} catch (IOException | InterruptedException e) {
			// the app does not listen: the connection ends
		}
	}

	// Copies until the end, then ends the other side's input; a failure closes both.
	private static void pump(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			try {
				from.close();
				to.close();
			} catch (IOException e2) {
				// closed already
			}
		}
	}

	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
