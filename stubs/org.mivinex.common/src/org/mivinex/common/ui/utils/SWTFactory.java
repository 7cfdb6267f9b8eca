// Stand-in for org.mivinex.common's SWTFactory (the outside common plug-in): small SWT widget factories with
// GridLayout/GridData set up; hspan is the number of the parent's columns the widget spans.
package org.mivinex.common.ui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class SWTFactory {

	public static Group createGroup(Composite parent, String text, int columns, int hspan, int fill) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(columns, false));
		group.setLayoutData(gridData(fill, hspan));
		return group;
	}

	public static Button createRadioButton(Composite parent, String label, int hspan) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(label);
		button.setLayoutData(gridData(GridData.BEGINNING, hspan));
		return button;
	}

	// The result's layout data is a GridData (callers cast it).
	public static Composite createComposite(Composite parent, int columns, int hspan, int fill) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(gridData(fill, hspan));
		return composite;
	}

	public static Combo createCombo(Composite parent, int style, int hspan, String[] items) {
		Combo combo = new Combo(parent, style);
		combo.setItems(items);
		if (items.length > 0) {
			combo.select(0);
		}
		combo.setLayoutData(gridData(GridData.FILL_HORIZONTAL, hspan));
		return combo;
	}

	private static GridData gridData(int style, int hspan) {
		GridData data = new GridData(style);
		data.horizontalSpan = Math.max(hspan, 1);
		return data;
	}
}
