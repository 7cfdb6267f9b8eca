// Stand-in for org.mivinex.common's CommonEngine (the outside common plug-in): checks a cocos2d-x engine folder.
// The check itself is not written yet.
package org.mivinex.common;

public class CommonEngine {

	private static final CommonEngine INSTANCE = new CommonEngine();

	public static CommonEngine getInstance() {
		return INSTANCE;
	}

	public Result checkEngine(String enginePath, int kind) {
		throw new UnsupportedOperationException("CommonEngine.checkEngine: validating the engine folder is not written yet");
	}

	public static class Result {

		private final boolean res;
		private final String title;
		private final String info;

		private Result(boolean res, String title, String info) {
			this.res = res;
			this.title = title;
			this.info = info;
		}

		public boolean getRes() {
			return res;
		}

		public String getTitle() {
			return title;
		}

		public String getInfo() {
			return info;
		}
	}
}
