/*
 * Runs under a busy cursor when an item in the import page's resource tree is checked or
 * unchecked. It makes the item's whole subtree match the new state and lets the page update its
 * runtime config and validation. It then recomputes each ancestor as unchecked, partly checked
 * (checked and grayed) or fully checked from its children.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.swt.widgets.TreeItem;

class CheckedStateRunnable implements Runnable {

    final DirectoryImportPage page;
    private final CheckStateChangedEvent event;

    CheckedStateRunnable(DirectoryImportPage importPage, CheckStateChangedEvent checkEvent) {
        page = importPage;
        event = checkEvent;
    }

    @Override
    public void run() {
        // Ignores events from any viewer other than the page's resource tree.
        if (event.getCheckable().equals(page.resourceTree)) {
            if (event.getChecked()) {
                page.resourceTree.setSubtreeChecked(event.getElement(), true);
            } else {
                page.resourceTree.setSubtreeChecked(event.getElement(), false);
            }
            page.updateRuntimeConfig(event);

            TreeItem treeItem = (TreeItem) page.resourceTree.testFindItem(event.getElement());
            page.clearGrayedRecursive(treeItem);
            treeItem.setGrayed(false);
            page.resourceTree.getTree().setSelection(treeItem);
            TreeItem subtreeItem = treeItem.getParentItem();

            // Validation runs after the subtree change, so the count of checked elements the page
            // sees reflects the new state.
            page.validatePage();

            if (subtreeItem == null) {
                return;
            }

            // Propagate the checked/grayed state up to every ancestor.
            for (; subtreeItem != null; subtreeItem = subtreeItem.getParentItem()) {
                // Walking bottom-up matters: a parent's state reads its children's gray flags,
                // which the previous iteration has just set.
                int state = page.getSubtreeState(subtreeItem);
                if (state == 0) {
                    subtreeItem.setChecked(false);
                    subtreeItem.setGrayed(false);
                } else if (state == 1) {
                    subtreeItem.setChecked(true);
                    subtreeItem.setGrayed(true);
                } else if (state == 2) {
                    subtreeItem.setGrayed(false);
                    subtreeItem.setChecked(true);
                }
            }

        }
    }
}
