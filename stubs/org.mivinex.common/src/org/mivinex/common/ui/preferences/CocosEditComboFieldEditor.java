// Stand-in for org.mivinex.common's CocosEditComboFieldEditor (the outside common plug-in): an editable combo
// field editor storing a chosen value and a custom value under two preference keys. The editor is not written yet.
package org.mivinex.common.ui.preferences;

import java.util.List;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class CocosEditComboFieldEditor extends FieldEditor {

	private final String customPreferenceName;
	private final List<String[]> entries;
	private final Composite parent;

	// Uses the no-argument FieldEditor constructor so that nothing is drawn before the editor is written.
	public CocosEditComboFieldEditor(String name, String customName, String labelText, List<String[]> entries,
			Composite parent) {
		init(name, labelText);
		this.customPreferenceName = customName;
		this.entries = entries;
		this.parent = parent;
	}

	private UnsupportedOperationException missing(String member) {
		return new UnsupportedOperationException("CocosEditComboFieldEditor." + member + ": the editable combo editor is not written yet");
	}

	public Combo getComboBoxControl(Composite parent) {
		throw missing("getComboBoxControl");
	}

	public String getCurStringVal() {
		throw missing("getCurStringVal");
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		throw missing("adjustForNumColumns");
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		throw missing("doFillIntoGrid");
	}

	@Override
	protected void doLoad() {
		throw missing("doLoad");
	}

	@Override
	protected void doLoadDefault() {
		throw missing("doLoadDefault");
	}

	@Override
	protected void doStore() {
		throw missing("doStore");
	}

	@Override
	public int getNumberOfControls() {
		throw missing("getNumberOfControls");
	}
}
