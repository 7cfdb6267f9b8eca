/*
 * Copies the environment combo's current selection into the page's selection field, or null when
 * no combo exists.
 */
package org.mivinex.lua.ui.wizards.runtime;

class SelectionUpdater implements Runnable {

    final base page;

    SelectionUpdater(base wizardpage) {
        page = wizardpage;
    }

    @Override
    public void run() {
        if (page.environmentCombo != null)
            page.selection = page.environmentCombo.getSelection();
        else
            page.selection = null;
    }
}
