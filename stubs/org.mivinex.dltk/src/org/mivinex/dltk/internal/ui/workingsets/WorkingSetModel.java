// Stand-in for org.mivinex.dltk's WorkingSetModel (the outside DLTK script explorer): the working sets
// the explorer shows at top level in working-set mode.
package org.mivinex.dltk.internal.ui.workingsets;

import org.eclipse.ui.IWorkingSet;

public class WorkingSetModel {
	private IWorkingSet[] active = new IWorkingSet[0];

	public IWorkingSet[] getActiveWorkingSets() {
		return active.clone();
	}

	public void setActiveWorkingSets(IWorkingSet[] workingSets) {
		active = workingSets == null ? new IWorkingSet[0] : workingSets.clone();
	}
}
