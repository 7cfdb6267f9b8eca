/*
 * Reacts to orientation combo selections by matching the chosen item text against the two
 * orientation messages and showing the matching phone image, then relayouts and revalidates.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.mivinex.common.messages.Messages;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OrientationListener extends SelectionAdapter {

	final RuntimeConfigPage page;

	OrientationListener(RuntimeConfigPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		String sd = page.orientationCombo.getItem(page.orientationCombo
				.getSelectionIndex());
		if (sd.equals(Messages.runtime_config_orientation_landscape)) {
			page.updateOrientationImage(Orientation.LANDSCAPE);
		} else if (sd.equals(Messages.runtime_config_orientation_portrait)) {
			page.updateOrientationImage(Orientation.PORTRAIT);
		}
		// The layout is redone because the new image may differ in size from the old one.
		page.orientationImageLabel.getParent().layout();
		page.validate();
	}
}
