// Stand-in for org.mivinex.common's CharacterUtil (the outside common plug-in): name and number checks for
// wizard input.
package org.mivinex.common.utils;

public class CharacterUtil {

	public static final CharacterUtil instance = new CharacterUtil();

	// a project name: a letter, then letters, digits and underscores
	public boolean isCocosProjectFormat(String name) {
		return name.matches("[A-Za-z][A-Za-z0-9_]*");
	}

	// a runtime title: anything but blank
	public boolean isCocosProjectTitleFormat(String title) {
		return title.trim().length() > 0;
	}

	// digits only, above 0 and within an int
	public boolean isPositiveNumber(String text) {
		return text.trim().matches("0*[1-9][0-9]{0,8}");
	}

	public int getNumber(String text) {
		return Integer.parseInt(text.trim());
	}
}
