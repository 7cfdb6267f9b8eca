/*
 * A preference page for choosing the Lua framework path, kept in the common plugin's preference
 * store under a base key and a custom key. Building the field editors scans for cocos2d-x folders
 * beside the installation to fill the combo. Before that, it may copy a stored path that is not in
 * the list into the custom key. Each combo selection runs validateEngine, which reports a failure
 * as a page error and a dialog and marks the page invalid.
 */
package org.mivinex.lua.ui.preference.page;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.mivinex.common.CommonEngine;
import org.mivinex.common.CommonEngine.Result;
import org.mivinex.common.CommonPlugin;
import org.mivinex.common.messages.Messages;
import org.mivinex.common.ui.dialogs.Dialogs;
import org.mivinex.common.ui.preferences.CocosEditComboFieldEditor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Lua 引擎路径的首选项页面
 * 
 */
public class CocosLuaPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public CocosLuaPreferencePage() {
		// The GRID layout lets the field editor and the extra label share one column grid.
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(CommonPlugin.getDefault().getPreferenceStore());
		setDescription(Messages.preference_lua_desc);
	}

	CocosEditComboFieldEditor engineEditor;
	Label errorLabel;

	@Override
	public void init(IWorkbench workbench) {

	}

	@Override
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();

		// engine editor
		List<String[]> versions = this.collectFrameworkPaths();
		// The editor is given both the listed-path key and the custom-path key; versions supplies
		// the combo's label and value pairs.
		engineEditor = new CocosEditComboFieldEditor("org.mivinex.common.lua_engine_path", "org.mivinex.common.lua_engine_custompath",
				"Lua Frameworks:", versions, parent);
		engineEditor.getComboBoxControl(parent).addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				validateEngine();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		this.addField(engineEditor);

		// add error label to show error msg
		this.errorLabel = new Label(parent, SWT.WRAP);
		// Spans three columns so the wrapped message runs across the whole grid.
		this.errorLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 3,
				1));
		this.errorLabel.setText(Messages.preference_lua_path_error2);

	}

	private List<String[]> collectFrameworkPaths() {
		// The search starts from the parent of the installation folder. For example, an install at
		// /opt/ide/eclipse gives /opt/ide/frameworks, and a subfolder my-cocos2d-x there is
		// listed.
		File home = new File(Platform.getInstallLocation().getURL().getPath());
		List<String[]> entries = new ArrayList<>();

		// The set removes duplicate paths, but the order of the combo entries is not fixed.
		Set<String> set = new HashSet<String>();
		File parent = home.getParentFile();
		if (parent != null) {
			File frameworksFolder = new File(parent.getPath() + File.separator + "frameworks");
			if (frameworksFolder.exists() && frameworksFolder.isDirectory()) {
				String[] pathes = frameworksFolder.list();
				for (String path : pathes) {
					if (path.indexOf("cocos2d-x") > -1) {
						File engineFolder = new File(frameworksFolder.getPath() + File.separator + path);
						if (engineFolder.exists() && engineFolder.isDirectory()) {
							set.add(engineFolder.getPath());
						}
					}
				}

			}

		}
		IPreferenceStore store = CommonPlugin.getDefault().getPreferenceStore();
		String baseEngine = store.getString("org.mivinex.common.lua_engine_path");
		String customEngine = store.getString("org.mivinex.common.lua_engine_custompath");
		// A stored base path that matches no scanned folder is kept by copying it into the custom
		// key, unless a custom path is already set.
		if (!"".equals(baseEngine) && "".equals(customEngine) && !set.contains(baseEngine)) {
			store.setValue("org.mivinex.common.lua_engine_custompath", baseEngine);
		}
		for (String p : set) {
			// Each path serves as both the shown label and the stored value.
			entries.add(new String[] { p, p });
		}
		return entries;
	}

	/**
	 * 验证合法性
	 * 
	 */
	final boolean validateEngine() {
		String engine = engineEditor.getCurStringVal();
		// An empty value is valid without a check. A value made only of spaces passes this test
		// and is trimmed to empty before checkEngine receives it.
		if (engine.length() != 0) {
			engine = engine.trim();
			Result result = CommonEngine.getInstance().checkEngine(engine, 1);
			if (!result.getRes()) {
				this.setErrorMessage(result.getTitle());
				Dialogs.showMessageDialog("Error", result.getInfo(), MessageDialog.ERROR);
				this.setValid(false);
				return false;
			}
		}
		this.setErrorMessage(null);
		this.setValid(true);
		return true;
	}

}
