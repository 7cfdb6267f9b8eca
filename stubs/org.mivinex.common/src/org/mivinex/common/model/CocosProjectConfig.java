// Stand-in for org.mivinex.common's CocosProjectConfig (the outside common plug-in): the model of a project's
// .cocos-project.json, which the console writes: the project's language and whether it has native projects.
package org.mivinex.common.model;

public class CocosProjectConfig {

	// kept so that saving the model writes the console's value back
	private String projectType;

	private boolean hasNative;

	public void setHasNative(boolean hasNative) {
		this.hasNative = hasNative;
	}
}
