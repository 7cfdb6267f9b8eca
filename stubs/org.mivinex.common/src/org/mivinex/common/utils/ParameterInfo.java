// Stand-in for org.mivinex.common's ParameterInfo (the outside common plug-in): one command-line argument and
// its kind (callers pass 0 for a path, 1 for a plain option). Only stores its values.
package org.mivinex.common.utils;

public class ParameterInfo {

	private final int kind;
	public final String value;

	public ParameterInfo(String value) {
		this(0, value);
	}

	public ParameterInfo(int kind, String value) {
		this.kind = kind;
		this.value = value;
	}
}
