/*
 * On each edit of packageNameText, stores its text in the page's packageName field before
 * revalidating, so getPackageName reflects the latest edit.
 */
package org.mivinex.lua.ui.wizards.runtime;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PackageNameListener implements ModifyListener {

	final RuntimeConfigPage page;

	PackageNameListener(RuntimeConfigPage page) {
		this.page = page;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		page.packageName = page.packageNameText.getText();
		page.validate();
	}

}
