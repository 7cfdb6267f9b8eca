// Stand-in for org.mivinex.common's CharacterUtil (the outside common plug-in): name and number checks for
// wizard input. Not written yet.
package org.mivinex.common.utils;

public class CharacterUtil {

	public static final CharacterUtil instance = new CharacterUtil();

	public boolean isCocosProjectFormat(String name) {
		throw new UnsupportedOperationException("CharacterUtil.isCocosProjectFormat: the project name rule is not written yet");
	}

	public boolean isCocosProjectTitleFormat(String title) {
		throw new UnsupportedOperationException("CharacterUtil.isCocosProjectTitleFormat: the runtime title rule is not written yet");
	}

	public boolean isPositiveNumber(String text) {
		throw new UnsupportedOperationException("CharacterUtil.isPositiveNumber: the number check is not written yet");
	}

	public int getNumber(String text) {
		throw new UnsupportedOperationException("CharacterUtil.getNumber: the number parser is not written yet");
	}
}
