// Stand-in for org.mivinex.common's Dialogs (the outside common plug-in): message, launch-configuration and
// preference dialogs opened from any thread. The dialogs are not written yet.
package org.mivinex.common.ui.dialogs;

public class Dialogs {

	public static void showMessageDialog(String msg) {
		throw new UnsupportedOperationException("Dialogs.showMessageDialog(msg): the message dialog is not written yet");
	}

	public static void showMessageDialog(String msg, int kind) {
		throw new UnsupportedOperationException("Dialogs.showMessageDialog(msg, int): the message dialog is not written yet");
	}

	public static void showMessageDialog(String title, String msg, int kind) {
		throw new UnsupportedOperationException("Dialogs.showMessageDialog(title, msg, kind): the message dialog is not written yet");
	}

	public static void showMessageBox(String msg) {
		throw new UnsupportedOperationException("Dialogs.showMessageBox: the message box is not written yet");
	}

	public static void openLaunchConfigurationDialog(String msg, String mode) {
		throw new UnsupportedOperationException("Dialogs.openLaunchConfigurationDialog: opening the launch configuration dialog is not written yet");
	}

	public static void showPreferencesDialog(String msg, String preferencePageId, int kind) {
		throw new UnsupportedOperationException("Dialogs.showPreferencesDialog: opening the preference dialog is not written yet");
	}
}
