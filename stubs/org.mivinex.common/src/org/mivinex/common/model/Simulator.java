// Stand-in for org.mivinex.common's Simulator (the outside common plug-in): one simulator screen size entry of
// config.json. Its values come from the config parser, which is not written yet.
package org.mivinex.common.model;

public class Simulator {

	public String getTitle() {
		throw new UnsupportedOperationException("Simulator.getTitle: simulator entries are read from config.json, which is not written yet");
	}

	public int getWidth() {
		throw new UnsupportedOperationException("Simulator.getWidth: simulator entries are read from config.json, which is not written yet");
	}

	public int getHeight() {
		throw new UnsupportedOperationException("Simulator.getHeight: simulator entries are read from config.json, which is not written yet");
	}
}
