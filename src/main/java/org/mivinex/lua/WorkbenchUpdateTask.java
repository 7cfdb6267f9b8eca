/*
 * A Runnable that LuaDecoupleManager runs on the UI thread through syncExec; run adds the project
 * to the working sets first, then opens the Cocos perspective and updates the explorer.
 */
package org.mivinex.lua;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IWorkingSet;

class WorkbenchUpdateTask implements Runnable {
	
	private final IProject project;
	private final IWorkingSet[] sets;

	WorkbenchUpdateTask(LuaDecoupleManager luaDecoupleManager, final IProject project, IWorkingSet[] sets) {
		manager = luaDecoupleManager;
		this.project = project;
		this.sets = sets;
	}

	public void run() {
		manager.addToActiveWorkingSets(project, sets);
		manager.openCocosPerspective(project, sets);
	}

	final LuaDecoupleManager manager;
}
