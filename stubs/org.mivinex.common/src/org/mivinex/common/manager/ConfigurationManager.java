// Stand-in for org.mivinex.common's ConfigurationManager (the outside common plug-in): reads and writes a JSON
// config file as model objects. getConfiguration gives a handle for one file; reading and saving are not written.
package org.mivinex.common.manager;

public class ConfigurationManager {

	private final String path;

	private ConfigurationManager(String path) {
		this.path = path;
	}

	public static ConfigurationManager getConfiguration(String path) {
		return new ConfigurationManager(path);
	}

	public Object getConfig(Class<?> type) {
		throw new UnsupportedOperationException("ConfigurationManager.getConfig: reading " + path + " as " + type.getName() + " is not written yet");
	}

	public void save(Object config) {
		throw new UnsupportedOperationException("ConfigurationManager.save: writing " + path + " is not written yet");
	}
}
