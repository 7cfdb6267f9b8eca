// Stand-in for org.mivinex.common's CocosWizardPythonWarningPage (the outside common plug-in): the wizard page
// shown instead of the real pages when Python is missing. Real; it keeps the wizard from finishing.
package org.mivinex.common.ui.wizard.pages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CocosWizardPythonWarningPage extends WizardPage {

	public CocosWizardPythonWarningPage() {
		super("pythonWarningPage");
		setTitle("Python not found");
		setDescription("cocos2d-console needs Python.");
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		Label label = new Label(container, SWT.WRAP);
		label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		label.setText("Python was not found on this computer. cocos2d-console needs Python to create and build "
				+ "projects. Install Python, make sure it is on the PATH, and open this wizard again.");
		setControl(container);
	}
}
