// Stand-in for org.mivinex.common's Dialogs (the outside common plug-in): message, launch-configuration and
// preference dialogs. Messages open later on the UI thread, so a launch or a caller never waits for them;
// the preference dialog is modal and returns when it closes.
package org.mivinex.common.ui.dialogs;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class Dialogs {
	private static final String TITLE = "Cocos";

	private static Shell shell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null ? Display.getDefault().getActiveShell()
				: PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	public static void showMessageDialog(String msg) {
		showMessageDialog(TITLE, msg, MessageDialog.INFORMATION);
	}

	public static void showMessageDialog(String msg, int kind) {
		showMessageDialog(TITLE, msg, kind);
	}

	// kind is a MessageDialog kind (ERROR, INFORMATION, ...)
	public static void showMessageDialog(String title, String msg, int kind) {
		Display.getDefault().asyncExec(() -> MessageDialog.open(kind, shell(), title, msg, SWT.NONE));
	}

	public static void showMessageBox(String msg) {
		showMessageDialog(TITLE, msg, MessageDialog.WARNING);
	}

	// Opens the Run or Debug configurations dialog (by mode) with the message at its top.
	public static void openLaunchConfigurationDialog(String msg, String mode) {
		String group = "debug".equals(mode) ? IDebugUIConstants.ID_DEBUG_LAUNCH_GROUP : IDebugUIConstants.ID_RUN_LAUNCH_GROUP;
		IStatus status = new Status(IStatus.ERROR, "org.mivinex.common", msg);
		Display.getDefault().asyncExec(
				() -> DebugUITools.openLaunchConfigurationDialogOnGroup(shell(), StructuredSelection.EMPTY, group, status));
	}

	// Shows the message, then the preference page; returns when both are closed.
	public static void showPreferencesDialog(String msg, String preferencePageId, int kind) {
		Display.getDefault().syncExec(() -> {
			MessageDialog.open(kind, shell(), TITLE, msg, SWT.NONE);
			PreferencesUtil.createPreferenceDialogOn(shell(), preferencePageId, null, null).open();
		});
	}
}
