// Stand-in for org.mivinex.common's CommonEngine (the outside common plug-in): checks a cocos2d-x engine folder
// (it must exist and hold the engine's console tool).
package org.mivinex.common;

import java.io.File;

public class CommonEngine {

	private static final CommonEngine INSTANCE = new CommonEngine();

	public static CommonEngine getInstance() {
		return INSTANCE;
	}

	// kind: the caller (the Lua preference page) passes 1.
	public Result checkEngine(String enginePath, int kind) {
		File engine = new File(enginePath);
		if (!engine.isDirectory()) {
			return new Result(false, "The engine folder does not exist.", "The engine folder does not exist: " + engine.getPath());
		}
		File console = new File(engine, CommonConstants.CONSOLE_PATH + "/cocos.py");
		if (!console.isFile()) {
			return new Result(false, "The engine folder holds no cocos console tool.",
					"Can't find the cocos console tool under the engine folder: " + console.getPath());
		}
		return new Result(true, null, null);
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
