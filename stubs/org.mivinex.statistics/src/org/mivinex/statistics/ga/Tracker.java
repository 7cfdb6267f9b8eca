// Stand-in for org.mivinex.statistics's Tracker (the outside usage-statistics plug-in): sends nothing.
package org.mivinex.statistics.ga;

public class Tracker {
	private static final Tracker INSTANCE = new Tracker();

	private Tracker() {
	}

	public static Tracker getInstance() {
		return INSTANCE;
	}

	public void sendEvent(Event event) {
		// no network: events are dropped
	}
}
