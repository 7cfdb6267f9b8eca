// Stand-in for org.mivinex.common's SWTFactory (the outside common plug-in): small SWT widget factories with
// GridLayout/GridData set up. Not written yet.
package org.mivinex.common.ui.utils;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class SWTFactory {

	public static Group createGroup(Composite parent, String text, int columns, int hspan, int fill) {
		throw new UnsupportedOperationException("SWTFactory.createGroup: the widget factory is not written yet");
	}

	public static Button createRadioButton(Composite parent, String label, int hspan) {
		throw new UnsupportedOperationException("SWTFactory.createRadioButton: the widget factory is not written yet");
	}

	// The result's layout data must be a GridData (callers cast it).
	public static Composite createComposite(Composite parent, int columns, int hspan, int fill) {
		throw new UnsupportedOperationException("SWTFactory.createComposite: the widget factory is not written yet");
	}

	public static Combo createCombo(Composite parent, int style, int hspan, String[] items) {
		throw new UnsupportedOperationException("SWTFactory.createCombo: the widget factory is not written yet");
	}
}
