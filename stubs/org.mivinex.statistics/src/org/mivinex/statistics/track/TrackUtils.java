// Stand-in for org.mivinex.statistics's TrackUtils (the outside usage-statistics plug-in): records
// nothing and sends nothing.
package org.mivinex.statistics.track;

public class TrackUtils {
	private TrackUtils() {
	}

	public static void trackFeatureValue(String feature, long value) {
		// statistics are not collected by this stand-in
	}
}
