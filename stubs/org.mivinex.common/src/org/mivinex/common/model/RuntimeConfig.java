// Stand-in for org.mivinex.common's RuntimeConfig (the outside common plug-in): the model of a project's
// config.json: its init_cfg object (runtime title, orientation, size, entry file, ports) and its
// simulator_screen_size list. A missing file or value reads as null or 0.
package org.mivinex.common.model;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class RuntimeConfig {
	private final JsonObject json;

	public RuntimeConfig(String configPath) {
		JsonObject read = new JsonObject();
		try {
			Path path = Paths.get(configPath);
			if (Files.isRegularFile(path)) {
				read = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (IOException | RuntimeException e) {
			// an unreadable config reads as an empty one, as a missing one does
		}
		json = read;
		if (!json.has("init_cfg")) {
			json.add("init_cfg", new JsonObject());
		}
	}

	private JsonObject init() {
		return json.getAsJsonObject("init_cfg");
	}

	private int getInt(String key) {
		JsonElement value = init().get(key);
		return value == null || value.isJsonNull() ? 0 : value.getAsInt();
	}

	public int getDebugPort() {
		return getInt("debugPort");
	}

	public int getConsolePort() {
		return getInt("consolePort");
	}

	public int getUploadPort() {
		return getInt("uploadPort");
	}

	public String getEntryFile() {
		return init().has("entry") ? init().get("entry").getAsString() : null;
	}

	public int getForwardConsolePort() {
		return getInt("forwardConsolePort");
	}

	public int getForwardUploadPort() {
		return getInt("forwardUploadPort");
	}

	public void setForwardConsolePort(int port) {
		init().addProperty("forwardConsolePort", port);
	}

	public void setForwardUploadPort(int port) {
		init().addProperty("forwardUploadPort", port);
	}

	public void save(String path) {
		try {
			Files.write(Paths.get(path), new GsonBuilder().setPrettyPrinting().create().toJson(json)
					.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public List<Simulator> getSimulator_screen_size() {
		List<Simulator> simulators = new ArrayList<>();
		if (json.has("simulator_screen_size")) {
			for (JsonElement element : json.getAsJsonArray("simulator_screen_size")) {
				simulators.add(new Simulator(element.getAsJsonObject()));
			}
		}
		return simulators;
	}

	public void setName(String name) {
		init().addProperty("name", name);
	}

	public String getName() {
		return init().has("name") ? init().get("name").getAsString() : null;
	}

	public void setIsLandscape(boolean isLandscape) {
		init().addProperty("isLandscape", isLandscape);
	}

	public boolean getIsLandscape() {
		return init().has("isLandscape") && init().get("isLandscape").getAsBoolean();
	}

	public void setWidth(int width) {
		init().addProperty("width", width);
	}

	public int getWidth() {
		return getInt("width");
	}

	public void setHeight(int height) {
		init().addProperty("height", height);
	}

	public int getHeight() {
		return getInt("height");
	}
}
