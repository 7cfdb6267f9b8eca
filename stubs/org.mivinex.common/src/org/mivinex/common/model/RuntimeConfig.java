// Stand-in for org.mivinex.common's RuntimeConfig (the outside common plug-in): the model of a project's
// config.json (runtime title, orientation, size, ports). Reading and writing the file is not written yet.
package org.mivinex.common.model;

import java.util.List;

public class RuntimeConfig {

	private final String configPath;

	public RuntimeConfig(String configPath) {
		this.configPath = configPath;
	}

	private UnsupportedOperationException missing(String member) {
		return new UnsupportedOperationException("RuntimeConfig." + member + ": parsing/writing config.json (" + configPath + ") is not written yet");
	}

	public int getDebugPort() {
		throw missing("getDebugPort");
	}

	public int getConsolePort() {
		throw missing("getConsolePort");
	}

	public int getUploadPort() {
		throw missing("getUploadPort");
	}

	public String getEntryFile() {
		throw missing("getEntryFile");
	}

	public int getForwardConsolePort() {
		throw missing("getForwardConsolePort");
	}

	public int getForwardUploadPort() {
		throw missing("getForwardUploadPort");
	}

	public void setForwardConsolePort(int port) {
		throw missing("setForwardConsolePort");
	}

	public void setForwardUploadPort(int port) {
		throw missing("setForwardUploadPort");
	}

	public void save(String path) {
		throw missing("save");
	}

	public List<Simulator> getSimulator_screen_size() {
		throw missing("getSimulator_screen_size");
	}

	public void setName(String name) {
		throw missing("setName");
	}

	public String getName() {
		throw missing("getName");
	}

	public void setIsLandscape(boolean isLandscape) {
		throw missing("setIsLandscape");
	}

	public boolean getIsLandscape() {
		throw missing("getIsLandscape");
	}

	public void setWidth(int width) {
		throw missing("setWidth");
	}

	public int getWidth() {
		throw missing("getWidth");
	}

	public void setHeight(int height) {
		throw missing("setHeight");
	}

	public int getHeight() {
		throw missing("getHeight");
	}
}
