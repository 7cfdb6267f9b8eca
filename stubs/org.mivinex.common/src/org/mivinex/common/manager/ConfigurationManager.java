// Stand-in for org.mivinex.common's ConfigurationManager (the outside common plug-in): reads and writes a JSON
// config file as model objects (gson; fields in camel case are keys with underscores, as hasNative -> has_native).
package org.mivinex.common.manager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ConfigurationManager {

	private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.setPrettyPrinting().create();

	private final Path path;

	private ConfigurationManager(String path) {
		this.path = Paths.get(path);
	}

	public static ConfigurationManager getConfiguration(String path) {
		return new ConfigurationManager(path);
	}

	// the file as an object of the type, null when the file is missing
	public Object getConfig(Class<?> type) {
		if (!Files.isRegularFile(path)) {
			return null;
		}
		try {
			return GSON.fromJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), type);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(Object config) {
		try {
			Files.createDirectories(path.getParent());
			Files.write(path, GSON.toJson(config).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
