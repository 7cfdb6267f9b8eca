// Stand-in for org.mivinex.common's CommandHelper (the outside common plug-in): runs an external program with
// ProcessBuilder. env holds extra "NAME=value" entries (null: none); the listener receives each output line
// (null: the output is dropped); workDir may be null. Output goes to no console view (showConsole is ignored).
package org.mivinex.common.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class CommandHelper {

	public static final Consumer<String> EmptyProcessListener = line -> {
	};

	// Returns the exit code.
	public static int executeSynchronous(String command, ParameterInfo[] params, String[] env,
			Consumer<String> outputListener, File workDir, boolean showConsole) {
		try {
			return executeAsynchronous(command, params, env, outputListener, workDir, showConsole).waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	public static Process executeAsynchronous(String command, ParameterInfo[] params, String[] env,
			Consumer<String> outputListener, File workDir, boolean showConsole) {
		List<String> commandLine = new ArrayList<>();
		commandLine.add(command);
		for (ParameterInfo param : params) {
			commandLine.addAll(param.arguments());
		}
		ProcessBuilder builder = new ProcessBuilder(commandLine).directory(workDir).redirectErrorStream(true);
		for (int i = 0; env != null && i < env.length; i++) {
			String[] entry = env[i].split("=", 2);
			builder.environment().put(entry[0], entry.length > 1 ? entry[1] : "");
		}
		try {
			Process process = builder.start();
			Consumer<String> listener = outputListener == null ? EmptyProcessListener : outputListener;
			Thread reader = new Thread(() -> {
				try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					for (String line = out.readLine(); line != null; line = out.readLine()) {
						listener.accept(line);
					}
				} catch (IOException e) {
					// the process has ended
				}
			}, command);
			reader.setDaemon(true);
			reader.start();
			return process;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
