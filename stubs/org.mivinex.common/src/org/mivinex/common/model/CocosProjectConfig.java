// Stand-in for org.mivinex.common's CocosProjectConfig (the outside common plug-in): the model of a project's
// .cocos-project.json. The model fields are not written yet.
package org.mivinex.common.model;

public class CocosProjectConfig {

	public void setHasNative(boolean hasNative) {
		throw new UnsupportedOperationException("CocosProjectConfig.setHasNative: the .cocos-project.json model is not written yet");
	}
}
