// Stand-in for org.mivinex.common's CommandHelper (the outside common plug-in): runs external commands. The
// listener receives output lines; EmptyProcessListener ignores them. Running commands is not written yet.
package org.mivinex.common.utils;

import java.io.File;
import java.util.function.Consumer;

public class CommandHelper {

	public static final Consumer<String> EmptyProcessListener = line -> {
	};

	// Returns the exit code.
	public static int executeSynchronous(String command, ParameterInfo[] params, String[] env,
			Consumer<String> outputListener, File workDir, boolean showConsole) {
		throw new UnsupportedOperationException("CommandHelper.executeSynchronous: running external commands is not written yet");
	}

	public static Process executeAsynchronous(String command, ParameterInfo[] params, String[] env,
			Consumer<String> outputListener, File workDir, boolean showConsole) {
		throw new UnsupportedOperationException("CommandHelper.executeAsynchronous: running external commands is not written yet");
	}
}
