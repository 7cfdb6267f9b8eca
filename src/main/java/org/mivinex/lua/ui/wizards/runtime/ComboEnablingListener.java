/*
 * Keeps the environment combo's enabled state in step with the use-environment checkbox, and also
 * stores the flag in the page's comboEnabled field.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboEnablingListener extends SelectionAdapter {

    final base page;

    ComboEnablingListener(base wizardpage) {
        page = wizardpage;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        page.comboEnabled = page.useEnvironmentButton.getSelection();
        page.environmentCombo.getCombo().setEnabled(page.comboEnabled);
    }
}
