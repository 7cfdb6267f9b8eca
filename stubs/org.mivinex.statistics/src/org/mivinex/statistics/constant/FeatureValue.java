// Stand-in for org.mivinex.statistics's FeatureValue (the outside usage-statistics plug-in): values
// recorded with a feature. Platform values must not be 0 (callers use 0 as "none").
package org.mivinex.statistics.constant;

public class FeatureValue {
	public static final long NOT_TIMEOUT = 0L;
	public static final long TIMEOUT = 1L;
	public static final long WINDOWS = 1L;
	public static final long ANDROID = 2L;
	public static final long MACOSX = 3L;
	public static final long IOS = 4L;
	public static final long LUA = 5L;

	private FeatureValue() {
	}
}
