// Stand-in for org.mivinex.common's CCCommandPacket (the outside common plug-in): one console command with its
// argument, e.g. ("debugmsg", "on"). Only stores its values.
package org.mivinex.common.ccconsole;

public class CCCommandPacket {

	private final String cmd;
	private final String arg;

	public CCCommandPacket(String cmd, String arg) {
		this.cmd = cmd;
		this.arg = arg;
	}
}
