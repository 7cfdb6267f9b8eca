// Stand-in for org.mivinex.common's Simulator (the outside common plug-in): one simulator screen size entry of
// config.json (its simulator_screen_size list).
package org.mivinex.common.model;

import com.google.gson.JsonObject;

public class Simulator {
	private final JsonObject json;

	Simulator(JsonObject json) {
		this.json = json;
	}

	public String getTitle() {
		return json.has("title") ? json.get("title").getAsString() : null;
	}

	public int getWidth() {
		return json.has("width") ? json.get("width").getAsInt() : 0;
	}

	public int getHeight() {
		return json.has("height") ? json.get("height").getAsInt() : 0;
	}
}
