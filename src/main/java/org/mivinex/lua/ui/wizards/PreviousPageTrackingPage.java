package org.mivinex.lua.ui.wizards;

import org.mivinex.lua.ui.wizards.runtime.RuntimeConfigPage;
import org.eclipse.jface.wizard.IWizardPage;

/** Runtime config page that records in the wizard's extraPageDone field
 * that setPreviousPage has been called.
 */
class PreviousPageTrackingPage extends RuntimeConfigPage {
	final CocosProjectWizard wizard;

	PreviousPageTrackingPage(final CocosProjectWizard wizard) {
		super();
		this.wizard = wizard;
	}

	@Override
	public void setPreviousPage(final IWizardPage page) {
		wizard.extraPageDone = true;
		super.setPreviousPage(page);
	}
}
