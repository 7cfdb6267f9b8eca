// Stand-in for org.mivinex.statistics's EventInfoFactory (the outside usage-statistics plug-in): makes
// analytics events.
package org.mivinex.statistics.ga;

public class EventInfoFactory {
	private static final EventInfoFactory INSTANCE = new EventInfoFactory();

	private EventInfoFactory() {
	}

	public static EventInfoFactory getInstance() {
		return INSTANCE;
	}

	public Event genDebugLuaEvent(String name) {
		return new Event("debug_lua", name);
	}

	public Event genDebugLuaTimeoutEvent(String name) {
		return new Event("debug_lua_timeout", name);
	}

	public Event genBuildLuaRuntimeEvent(String name) {
		return new Event("build_lua_runtime", name);
	}

	public Event genCreateLuaProjectEvent() {
		return new Event("create_project", "lua");
	}
}
