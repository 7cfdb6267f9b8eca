// Stand-in for org.mivinex.ldt's LuaLanguageToolkit (the outside Lua Development Tools core): the Lua
// language's identity for the script framework.
package org.mivinex.ldt.core.internal;

public class LuaLanguageToolkit {
	private static final LuaLanguageToolkit INSTANCE = new LuaLanguageToolkit();

	private LuaLanguageToolkit() {
	}

	public static LuaLanguageToolkit getDefault() {
		return INSTANCE;
	}

	public String getNatureId() {
		return "org.eclipse.koneki.ldt.nature";
	}
}
