/*
 * Gives the source name as the URI string of a URI or of a script stack frame's source; any other
 * object yields null.
 */
package org.mivinex.lua.debug.launch;

import java.net.URI;

import org.mivinex.dltk.internal.debug.core.model.ScriptStackFrame;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;

class LuaSourceLookupParticipant extends AbstractSourceLookupParticipant {

	public String getSourceName(Object object) throws CoreException {
		URI uri = null;
		if (object instanceof URI) {
			uri = (URI) object;
		} else if (object instanceof ScriptStackFrame) {
			uri = ((ScriptStackFrame) object).getSourceURI();
		} else {
			return null;
		}
		return uri.toString();
	}
}
