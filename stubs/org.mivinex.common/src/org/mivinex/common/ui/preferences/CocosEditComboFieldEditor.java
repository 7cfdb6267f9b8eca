// Stand-in for org.mivinex.common's CocosEditComboFieldEditor (the outside common plug-in): a combo of the given
// {label, value} entries plus a custom folder chosen with Browse; stores the chosen value under the first key and
// the custom folder under the second.
package org.mivinex.common.ui.preferences;

import java.util.List;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;

public class CocosEditComboFieldEditor extends FieldEditor {

	private final String customPreferenceName;
	private final List<String[]> entries;
	private Combo combo;
	// The custom folder is the combo's last item when it is set.
	private String customPath = "";

	public CocosEditComboFieldEditor(String name, String customName, String labelText, List<String[]> entries,
			Composite parent) {
		this.customPreferenceName = customName;
		this.entries = entries;
		init(name, labelText);
		createControl(parent);
	}

	public Combo getComboBoxControl(Composite parent) {
		if (combo == null) {
			combo = new Combo(parent, SWT.READ_ONLY);
		}
		return combo;
	}

	public String getCurStringVal() {
		int i = combo.getSelectionIndex();
		return i < 0 ? "" : i < entries.size() ? entries.get(i)[1] : customPath;
	}

	// Refills the combo and selects the entry (or else the custom folder) equal to value; none when neither is.
	private void fill(String value) {
		combo.removeAll();
		int selected = -1;
		for (String[] entry : entries) {
			if (selected < 0 && entry[1].equals(value)) {
				selected = combo.getItemCount();
			}
			combo.add(entry[0]);
		}
		if (!customPath.isEmpty()) {
			if (selected < 0 && customPath.equals(value)) {
				selected = combo.getItemCount();
			}
			combo.add(customPath);
		}
		combo.select(selected);
	}

	// A chosen folder becomes the custom folder and the selection; the combo's listeners hear of it.
	private void browse() {
		DirectoryDialog dialog = new DirectoryDialog(combo.getShell());
		dialog.setFilterPath(getCurStringVal());
		String folder = dialog.open();
		if (folder != null) {
			customPath = folder;
			fill(folder);
			combo.notifyListeners(SWT.Selection, new Event());
		}
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		((GridData) combo.getLayoutData()).horizontalSpan = numColumns - 2;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		getLabelControl(parent);
		getComboBoxControl(parent).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, numColumns - 2, 1));
		Button browse = new Button(parent, SWT.PUSH);
		browse.setText("Browse...");
		browse.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> browse()));
	}

	@Override
	protected void doLoad() {
		customPath = getPreferenceStore().getString(customPreferenceName);
		fill(getPreferenceStore().getString(getPreferenceName()));
	}

	@Override
	protected void doLoadDefault() {
		customPath = getPreferenceStore().getDefaultString(customPreferenceName);
		fill(getPreferenceStore().getDefaultString(getPreferenceName()));
	}

	@Override
	protected void doStore() {
		getPreferenceStore().setValue(getPreferenceName(), getCurStringVal());
		getPreferenceStore().setValue(customPreferenceName, customPath);
	}

	@Override
	public int getNumberOfControls() {
		return 3;
	}
}
