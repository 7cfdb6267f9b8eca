/*
 * Runs the three iOS checks on the UI thread in order (Xcode version, certificates, targets),
 * stops at the first failure and sets the shared result flag only when all pass.
 */
package org.mivinex.lua.ui.wizards;

import java.util.List;

class ValidationCheckTask implements Runnable {

	final ValidationRunnable runner;

	private final List results;

	ValidationCheckTask(ValidationRunnable runner, List list) {
		this.runner = runner;
		results = list;
	}

	@Override
	public void run() {
		if (!runner.page.checkXcodeVersion()) {
			return;
		}

		if (!runner.page.loadDeveloperCertificates()) {
			return;
		}

		if (!runner.page.loadTargets()) {
			return;
		}
		results.set(0, true);
	}

}
