// Stand-in for org.mivinex.dltk's ScriptStackFrame (the outside DLTK debugger framework): a stack frame
// reported by a script debug engine, with the URI of its source.
package org.mivinex.dltk.internal.debug.core.model;

import java.net.URI;

public class ScriptStackFrame {
	private final URI sourceURI;

	public ScriptStackFrame(URI sourceURI) {
		this.sourceURI = sourceURI;
	}

	public URI getSourceURI() {
		return sourceURI;
	}
}
