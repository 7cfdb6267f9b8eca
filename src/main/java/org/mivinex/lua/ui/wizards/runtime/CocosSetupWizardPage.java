/*
 * Shows a page telling the user that the Lua framework or its cocos console could not be found,
 * with a button wired to PreferencesLinkListener. createControl builds a one-column layout of
 * message, spacer and button, then calls updateStatus. updateStatus reads the engine path
 * preference and sets an error message when the path is empty or the console script is absent. The
 * page is marked incomplete afterwards whatever updateStatus finds, so the wizard cannot move past
 * it.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.io.File;

import org.mivinex.common.CommonPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CocosSetupWizardPage extends WizardPage {
	private final String cocosScriptName = "/cocos.py";
	/**
	 * IPath.SEPARATOR is a char, but concatenating it with the following strings makes the value
	 * the String /tools/cocos2d-console/bin.
	 */
	private final String SCRIPT_PATH = IPath.SEPARATOR + "tools"
			+ IPath.SEPARATOR + "cocos2d-console" + IPath.SEPARATOR + "bin";

	/**
	 * Create the wizard.
	 */
	public CocosSetupWizardPage(ISelection selection) {
		super("wizardPage");
		setTitle("Create Cocos Application");
		setDescription("Wizard Page Description");
	}

	/**
	 * Create contents of the wizard.
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);

		container.setLayout(new GridLayout(1, false));

		Label lblNoCocosTool = new Label(container, SWT.WRAP);
		lblNoCocosTool.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true,
				false, 1, 1));
		lblNoCocosTool
				.setText("Unable to find the lua framework and cocos console.\n\nPlease click the setting button to set the Lua Framework Path, \n\nthen ensure that there is cocos console in framework.");

		// Empty label acting as a spacer row between the message and the button.
		new Label(container, SWT.NONE);

		Button btnSettingFramework = new Button(container, SWT.PUSH);
		btnSettingFramework.setLayoutData(new GridData(SWT.CENTER,
				SWT.CENTER, false, false, 1, 1));
		btnSettingFramework.setText("Setting Framework");
		btnSettingFramework
				.addSelectionListener(new PreferencesLinkListener(this));
		updateStatus();
		setPageComplete(false);
	}

	private void updateStatus() {
		String cocos2dxPath = CommonPlugin.getDefault().getPreferenceStore().getString(
				"org.mivinex.common.lua_engine_path");

		// Returns at the first problem found, so at most one error message is set per call.
		if (cocos2dxPath.length() == 0) {
			this.setErrorMessage("Lua framework path hasn't set yet.");
			return;
		}

		// For an engine path of /opt/cocos this yields
		// /opt/cocos/tools/cocos2d-console/bin/cocos.py.
		String scriptPath = cocos2dxPath + SCRIPT_PATH + cocosScriptName;
		File f = new File(scriptPath);
		if (f.exists() == false) {
			this.setErrorMessage("Can't find cocos console tool under engine directory:"
					+ f.getAbsolutePath());
			return;
		}

	}
}
