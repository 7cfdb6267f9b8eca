/*
 * Shows the welcome text and checks that the Lua engine path preference points at an engine that
 * has cocos.py under tools/cocos2d-console/bin. The check sets the page's error message and
 * completion state. The preferences button is visible only while the check fails, and
 * OpenPreferencesListener reruns the check after the dialog.
 */
package org.mivinex.lua.ui.wizards;

import java.io.File;

import org.mivinex.common.CommonPlugin;
import org.mivinex.common.messages.Messages;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class WelcomePage extends WizardPage {
	private final String cocosScriptName = "/cocos.py";
	private final String SCRIPT_PATH = "/tools/cocos2d-console/bin";
	Button openPreferenceButton;

	public WelcomePage() {
		super("welcomePage");
		setTitle(Messages.welcome_page_title);
		setDescription(Messages.welcome_page_desc);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Label lblContent = new Label(container, SWT.WRAP);
		lblContent.setText(Messages.welcome_page_content);
		// Five empty labels push the button down below the text.
		new Label(container, SWT.NONE);
		new Label(container, SWT.NONE);
		new Label(container, SWT.NONE);
		new Label(container, SWT.NONE);
		new Label(container, SWT.NONE);

		openPreferenceButton = new Button(container, SWT.NONE);
		openPreferenceButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		openPreferenceButton.setText(Messages.welcome_page_open_preference);
		openPreferenceButton.setVisible(!checkEngingPath());
		openPreferenceButton.addSelectionListener(new OpenPreferencesListener(this));
	}

	public boolean checkEngingPath() {
		IPreferenceStore store = CommonPlugin.getDefault().getPreferenceStore();
		String path = store.getString("org.mivinex.common.lua_engine_path");
		// An unset preference comes back from the store as an empty string, which marks the page
		// incomplete with the set-path message.
		if (path.length() == 0) {
			updateStatus(Messages.welcome_page_set_luapath);
			return false;
		}
		// For an engine path "/opt/engine", this checks
		// "/opt/engine/tools/cocos2d-console/bin/cocos.py".
		String scriptName = path + SCRIPT_PATH + cocosScriptName;
		File file = new File(scriptName);
		if (!file.exists()) {
			updateStatus(Messages.welcome_page_check_cocosconsole);
			return false;
		}
		updateStatus(null);
		return true;
	}

	private void updateStatus(final String message) {
		setErrorMessage(message);
		// The page counts as complete only when no error message is set, so the wizard treats it
		// as unfinished until the path checks out.
		setPageComplete(message == null);
	}
}
