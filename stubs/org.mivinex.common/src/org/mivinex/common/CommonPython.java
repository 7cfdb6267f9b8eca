// Stand-in for org.mivinex.common's CommonPython (the outside common plug-in): checks that Python (needed by
// cocos2d-console) is installed. The check is not written yet.
package org.mivinex.common;

public class CommonPython {

	public static boolean checkPython() {
		throw new UnsupportedOperationException("CommonPython.checkPython: detecting a Python installation is not written yet");
	}
}
