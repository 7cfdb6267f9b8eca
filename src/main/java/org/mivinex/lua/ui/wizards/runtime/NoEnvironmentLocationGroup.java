/*
 * A location group for ProjectWizardFirstPage whose environment controls are left out; the
 * qualified lt.super() call binds the inner superclass to the given owning page.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.mivinex.dltk.ui.wizards.ProjectWizardFirstPage;
import org.eclipse.swt.widgets.Composite;

public class NoEnvironmentLocationGroup extends ProjectWizardFirstPage.LocationGroup {

    final LocationOwnerPage ownerPage;

    public NoEnvironmentLocationGroup(LocationOwnerPage lt) {
        lt.super();
        ownerPage = lt;
    }

    // Environment selection is not offered on this page.
    protected void createEnvironmentControls(Composite composite, int i) {
    }
}
