/*
 * Ties a checkbox to a composite: on each selection the owning tab enables or disables the
 * composite's children to match whether the checkbox is checked.
 */
package org.mivinex.lua.debug.launch.config;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

class EnableOnSelectListener implements SelectionListener {

	final LuaRemoteLaunchTab owner;
	private final Composite targetComposite;
	private final Button checkbox;

	EnableOnSelectListener(LuaRemoteLaunchTab owner, Composite composite,
			Button button) {
		this.owner = owner;
		this.targetComposite = composite;
		this.checkbox = button;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.setChildrenEnabled(targetComposite, checkbox.getSelection());
	}

	/**
	 * Default selection is ignored, so only widgetSelected changes the enabled state.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
