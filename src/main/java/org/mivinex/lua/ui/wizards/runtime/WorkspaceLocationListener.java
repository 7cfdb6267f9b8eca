/*
 * Switches the project location field between the workspace default and a user-entered path when
 * the workspace checkbox is toggled.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class WorkspaceLocationListener implements SelectionListener {

    final DirectoryImportPage page;

    WorkspaceLocationListener(DirectoryImportPage importPage) {
        page = importPage;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        if (page.useWorkspaceButton.getSelection()) {
            IPath workspaceLocation = Platform.getLocation();
            page.locationEditor.getTextControl(page.locationGroup).setText(workspaceLocation.toString());
            page.locationEditor.setEnabled(false, page.locationGroup);
        } else {
            // Clearing the text fires the location modify listener, so the page immediately
            // reports a missing project path until the user enters one.
            page.locationEditor.getTextControl(page.locationGroup).setText("");
            page.locationEditor.setEnabled(true, page.locationGroup);
        }
    }

    public void widgetDefaultSelected(SelectionEvent event) {
    }
}
