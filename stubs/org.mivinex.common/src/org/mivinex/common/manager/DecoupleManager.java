// Stand-in for org.mivinex.common's DecoupleManager (the outside common plug-in): the hooks a language plug-in
// supplies to the common plug-in.
package org.mivinex.common.manager;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IWorkingSet;

public abstract class DecoupleManager {

	public abstract IProject convertToIProject(Object obj);

	public abstract void postActionForCocosProject(IProject project, boolean isActivePath, IWorkingSet[] sets);

	public abstract CocosLaunchManager.ICocosLauncher getCocosLauncherManager();

	public abstract RuntimeBuilderManager.IRuntimeBuilder getRuntimeBuilder();
}
