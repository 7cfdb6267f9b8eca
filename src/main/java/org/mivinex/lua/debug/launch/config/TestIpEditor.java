/*
 * Shows a target IP in a text field whose button, labelled Test, hands the current text to the
 * owning tab's testTargetIp. Enabling the field also recolours its label.
 */
package org.mivinex.lua.debug.launch.config;

import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.swt.widgets.Composite;

class TestIpEditor extends StringButtonFieldEditor {

	final LuaRemoteLaunchTab owner;

	public TestIpEditor(LuaRemoteLaunchTab owner, final String name, final String labelText,	Composite parent) {
		this.owner = owner;
		init(name, labelText);
		setChangeButtonText("Test");
		setValidateStrategy(VALIDATE_ON_KEY_STROKE);
		createControl(parent);

	}

	@Override
	public void setEnabled(boolean enabled, Composite parent) {
		super.setEnabled(enabled, parent);
		owner.updateLabelColor(getLabelControl(parent), enabled);
	}

	@Override
	protected String changePressed() {
		String ip = getStringValue();
		owner.testTargetIp(ip);
		// Returning null keeps the typed IP unchanged after the test.
		return null;
	}

}
