package org.mivinex.lua.debug.launch;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

/**
 * Source lookup director of the Cocos Lua launches: sources are looked up by their URI.
 */
public class LuaSourceLookupDirector extends AbstractSourceLookupDirector {

	public void initializeParticipants() {
		// LuaSourceLookupParticipant is the only participant, so every lookup goes through it
		// alone.
		addParticipants(new ISourceLookupParticipant[] { new LuaSourceLookupParticipant() });
	}
}
