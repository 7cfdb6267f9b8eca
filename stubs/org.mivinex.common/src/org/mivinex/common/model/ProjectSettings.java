// Stand-in for org.mivinex.common's ProjectSettings (the outside common plug-in): the engine and IDE versions a
// project was made with. The model fields are not written yet.
package org.mivinex.common.model;

public class ProjectSettings {

	public ProjectSettings() {
	}

	public void setEngineVersion(String engineVersion) {
		throw new UnsupportedOperationException("ProjectSettings.setEngineVersion: the settings model is not written yet");
	}

	public void setIdeVersion(String ideVersion) {
		throw new UnsupportedOperationException("ProjectSettings.setIdeVersion: the settings model is not written yet");
	}
}
