// Stand-in for org.mivinex.common's CCCommandPacket (the outside common plug-in): one console command with its
// argument, e.g. ("debugmsg", "on"), sent as one line "cmd<TAB>arg" (see stubs/runtime/runtime.py).
package org.mivinex.common.ccconsole;

public class CCCommandPacket {

	private final String cmd;
	private final String arg;

	public CCCommandPacket(String cmd, String arg) {
		this.cmd = cmd;
		this.arg = arg;
	}

	String toLine() {
		return arg == null ? cmd : cmd + "\t" + arg;
	}
}
