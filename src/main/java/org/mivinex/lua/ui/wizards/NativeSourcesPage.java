/*
 * Builds the wizard page that collects the Android package name and the iOS bundle identifier.
 * Both fields start as "org.cocos2dx." plus the wizard's project name, so project "Demo" gives
 * "org.cocos2dx.Demo". On every edit, a modify listener calls updateValues, which copies both
 * fields into plain String fields that the getters read. The page must belong to a
 * NativeProjectWizard, since createControl casts getWizard() to that type.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NativeSourcesPage extends WizardPage {
	private Text bundleIdentifierText;
	private Text packageNameText;

	private String packageName;
	private String bundleIdentifier;

	public NativeSourcesPage() {
		super("frameworkPage");
		setTitle("Add native project sources");
		setDescription("");
	}

	@Override
	public IWizardPage getPreviousPage() {
		// Returning null leaves the dialog no earlier page to go back to from here.
		return null;
	}

	// CREATE CONTROLS
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		final Group grpAndroid = new Group(container, SWT.NONE);
		grpAndroid.setText("Android");
		grpAndroid.setLayout(new GridLayout(2, false));
		grpAndroid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 2));

		Label lblPackageName = new Label(grpAndroid, SWT.NONE);
		lblPackageName.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblPackageName.setText("Package Name:");

		packageNameText = new Text(grpAndroid, SWT.BORDER);
		packageNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		packageNameText.setText("org.cocos2dx."
				+ ((NativeProjectWizard) getWizard()).getProjectName());
		// Two empty labels fill the second row of the two-column grid below the label and field.
		new Label(grpAndroid, SWT.NONE);
		new Label(grpAndroid, SWT.NONE);
		packageNameText.addModifyListener(new PackageNameListener(this));

		final Group grpIOS = new Group(container, SWT.NONE);
		grpIOS.setText("iOS");
		grpIOS.setLayout(new GridLayout(2, false));
		grpIOS.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 2));

		Label lblBundleIdentifier = new Label(grpIOS, SWT.NONE);
		lblBundleIdentifier.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblBundleIdentifier.setText("Bundle Identifier:");

		bundleIdentifierText = new Text(grpIOS, SWT.BORDER);
		bundleIdentifierText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		bundleIdentifierText.setText("org.cocos2dx."
				+ ((NativeProjectWizard) getWizard()).getProjectName());
		new Label(grpIOS, SWT.NONE);
		new Label(grpIOS, SWT.NONE);
		bundleIdentifierText.addModifyListener(new BundleIdListener(this));

		// The iOS group is hidden when the console version is below 0.7, but its field still
		// exists and updateValues still reads it.
		if (((NativeProjectWizard) getWizard()).getConsoleVersion() >= 0.7F) {
			grpIOS.setVisible(true);
		} else {
			grpIOS.setVisible(false);
		}

		// The setText calls above ran before the listeners were added, so no modify event stored
		// the defaults; this call stores them.
		updateValues();
	}

	/**
	 * Reads both widgets, so it only works after createControl has created them.
	 */
	final void updateValues() {
		packageName = packageNameText.getText();
		bundleIdentifier = bundleIdentifierText.getText();
	}

	public String getPackageName() {
		// An unset or empty package name is reported as null, whereas getBundleIdentifier reports
		// an unset value as an empty string.
		if (packageName == null || packageName.length() == 0) {
			return null;
		} else {
			return packageName;
		}
	}

	public String getBundleIdentifier() {
		if (bundleIdentifier == null) {
			return "";
		} else {
			return bundleIdentifier;
		}
	}
}
