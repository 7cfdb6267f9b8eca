// Stand-in for org.mivinex.common's DecoupleManager (the outside common plug-in): the hooks a language plug-in
// supplies to the common plug-in, contributed through the extension point org.mivinex.common.decoupleManagers.
package org.mivinex.common.manager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IWorkingSet;
import org.mivinex.common.logger.CocosLogger;

public abstract class DecoupleManager {
	private static List<DecoupleManager> managers;

	public abstract IProject convertToIProject(Object obj);

	public abstract void postActionForCocosProject(IProject project, boolean isActivePath, IWorkingSet[] sets);

	public abstract CocosLaunchManager.ICocosLauncher getCocosLauncherManager();

	public abstract RuntimeBuilderManager.IRuntimeBuilder getRuntimeBuilder();

	// The managers the language plug-ins contribute, created once.
	static synchronized List<DecoupleManager> getManagers() {
		if (managers == null) {
			managers = new ArrayList<>();
			for (IConfigurationElement element : Platform.getExtensionRegistry()
					.getConfigurationElementsFor("org.mivinex.common.decoupleManagers")) {
				try {
					managers.add((DecoupleManager) element.createExecutableExtension("class"));
				} catch (CoreException e) {
					CocosLogger.LOG.error("decouple manager " + element.getAttribute("class"), e);
				}
			}
		}
		return managers;
	}
}
