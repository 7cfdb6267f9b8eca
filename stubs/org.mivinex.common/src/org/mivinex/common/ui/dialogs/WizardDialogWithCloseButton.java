// Stand-in for org.mivinex.common's WizardDialogWithCloseButton (the outside common plug-in): a wizard dialog
// that lets pages reach its Next button. Real.
package org.mivinex.common.ui.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public class WizardDialogWithCloseButton extends WizardDialog {

	public WizardDialogWithCloseButton(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	public Button getWizardNextButton() {
		return getButton(IDialogConstants.NEXT_ID);
	}
}
