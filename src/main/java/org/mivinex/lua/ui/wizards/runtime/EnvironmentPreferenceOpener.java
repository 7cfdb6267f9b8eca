/*
 * Opens the execution environment preference page in a dialog limited to that one page, then has
 * the owning page reload its environments so the combo reflects any edits.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.PreferencesUtil;

class EnvironmentPreferenceOpener extends SelectionAdapter {

    final base page;
    private final Composite parent;

    EnvironmentPreferenceOpener(base wizardpage, Composite composite) {
        page = wizardpage;
        parent = composite;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        Dialog dialog = PreferencesUtil.createPreferenceDialogOn(parent.getShell(),
                "org.mivinex.ldt.ui.executionenvironmentpreferencepage",
                new String[] {
                    "org.mivinex.ldt.ui.executionenvironmentpreferencepage"
                }, null);
        // Refreshing after open returns picks up environments added or removed while the dialog
        // was showing.
        dialog.open();
        page.refreshEnvironments();
    }
}
