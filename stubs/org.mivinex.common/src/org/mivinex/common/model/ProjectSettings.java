// Stand-in for org.mivinex.common's ProjectSettings (the outside common plug-in): the engine and IDE versions a
// project was made with, kept in its .settings/version.json.
package org.mivinex.common.model;

public class ProjectSettings {

	private String engineVersion;

	private String ideVersion;

	public ProjectSettings() {
	}

	public void setEngineVersion(String engineVersion) {
		this.engineVersion = engineVersion;
	}

	public void setIdeVersion(String ideVersion) {
		this.ideVersion = ideVersion;
	}
}
