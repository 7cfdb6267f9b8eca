// Stand-in for org.mivinex.statistics's FeatureEnum (the outside usage-statistics plug-in): the
// features whose use is counted.
package org.mivinex.statistics.constant;

public enum FeatureEnum {
	DEBUG_LUA_PROJECT,
	CONNECT_RUNTIME_TIMEOUT_LUA_ANDROID,
	CONNECT_RUNTIME_TIMEOUT_LUA_IOS,
	CONNECT_RUNTIME_TIMEOUT_LUA_MACOSX,
	CONNECT_RUNTIME_TIMEOUT_LUA_REMOTE,
	CONNECT_RUNTIME_TIMEOUT_LUA_WINDOWS,
	BUILD_LUA_RUNTIME,
	NEW_PROJECT;

	public String getValue() {
		return name();
	}
}
