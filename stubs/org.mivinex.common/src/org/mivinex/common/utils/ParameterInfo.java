// Stand-in for org.mivinex.common's ParameterInfo (the outside common plug-in): one command-line argument and
// its kind (callers pass 0 for a path, given as one argument, and 1 for an option, which may hold several
// arguments split by spaces, e.g. "--family iphone --retina").
package org.mivinex.common.utils;

import java.util.Arrays;
import java.util.List;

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

	List<String> arguments() {
		return kind == 1 ? Arrays.asList(value.trim().split("\\s+")) : Arrays.asList(value);
	}
}
