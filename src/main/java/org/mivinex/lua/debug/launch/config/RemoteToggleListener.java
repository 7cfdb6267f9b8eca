/*
 * Reacts to a remote checkbox by enabling or disabling two composites together to match its state.
 * When the box becomes checked, the owning tab also reselects the saved remote host in its host
 * combo.
 */
package org.mivinex.lua.debug.launch.config;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

class RemoteToggleListener implements SelectionListener {

	final LuaRemoteLaunchTab owner;
	private final Composite targetComposite;
	private final Button checkbox;
	private final Composite secondComposite;


	RemoteToggleListener(LuaRemoteLaunchTab owner, Composite composite,
			Button checkbox, Composite secondComposite) {
		this.owner = owner;
		this.targetComposite = composite;
		this.checkbox = checkbox;
		this.secondComposite = secondComposite;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.setChildrenEnabled(targetComposite,checkbox.getSelection());
		owner.setChildrenEnabled(secondComposite,checkbox.getSelection());
		// The saved host is restored only on check, so unchecking leaves the combo's current item
		// in place.
		if(checkbox.getSelection()){
			owner.selectSavedItem(owner.remoteHostCombo, "remote", "remote.host");
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
