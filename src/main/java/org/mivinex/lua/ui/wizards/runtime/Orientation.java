package org.mivinex.lua.ui.wizards.runtime;

/**
 * Screen orientation chosen on the runtime config page.
 */
enum Orientation {
	/**
	 * Declaration order sets ordinal() and the order of values().
	 */
	LANDSCAPE, PORTRAIT
}
