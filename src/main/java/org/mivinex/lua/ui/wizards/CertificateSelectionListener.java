/*
 * Copies the developer certificate chosen in the certificate combo into the page's certificate
 * field whenever the selection changes, so getCertificate reports the current choice.
 */
package org.mivinex.lua.ui.wizards;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class CertificateSelectionListener implements SelectionListener {

	final RuntimeWizardPage page;

	CertificateSelectionListener(RuntimeWizardPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		page.certificate = page.certificateCombo.getItem(page.certificateCombo
				.getSelectionIndex());
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

}
