// Stand-in for org.mivinex.statistics's analytics event (the outside usage-statistics plug-in): what
// EventInfoFactory makes and Tracker would send.
package org.mivinex.statistics.ga;

public final class Event {
	private final String category;
	private final String action;

	Event(String category, String action) {
		this.category = category;
		this.action = action;
	}

	@Override
	public String toString() {
		return category + "/" + action;
	}
}
