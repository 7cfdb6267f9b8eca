// Stand-in for org.mivinex.dltk's WorkingSetModel (the outside DLTK script explorer): the working sets
// the explorer shows at top level in working-set mode. An "Other Projects" set is active from the start
// and holds the workspace's projects that are in no other active set.
package org.mivinex.dltk.internal.ui.workingsets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;

public class WorkingSetModel {
	private final IWorkingSet others = PlatformUI.getWorkbench().getWorkingSetManager()
			.createWorkingSet("Other Projects", new IAdaptable[0]);
	private IWorkingSet[] active = { others };

	public IWorkingSet[] getActiveWorkingSets() {
		Set<IProject> inSets = new HashSet<>();
		for (IWorkingSet set : active) {
			for (IAdaptable element : set == others ? new IAdaptable[0] : set.getElements()) {
				inSets.add(Adapters.adapt(element, IProject.class));
			}
		}
		List<IAdaptable> rest = new ArrayList<>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (!inSets.contains(project)) {
				rest.add(project);
			}
		}
		others.setElements(rest.toArray(new IAdaptable[0]));
		return active.clone();
	}

	public void setActiveWorkingSets(IWorkingSet[] workingSets) {
		active = workingSets == null ? new IWorkingSet[0] : workingSets.clone();
	}
}
