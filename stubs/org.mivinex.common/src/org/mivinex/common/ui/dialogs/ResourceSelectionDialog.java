// Stand-in for org.mivinex.common's ResourceSelectionDialog (the outside common plug-in): picks files with a
// given extension under a folder. The dialog opens, but its resource tree and result are not written yet.
package org.mivinex.common.ui.dialogs;

import org.eclipse.core.resources.IFolder;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

public class ResourceSelectionDialog extends SelectionStatusDialog {

	private final boolean multi;
	private final IFolder root;
	private final String fileExtension;

	public ResourceSelectionDialog(Shell parent, boolean multi, IFolder root, String fileExtension, String message) {
		super(parent);
		this.multi = multi;
		this.root = root;
		this.fileExtension = fileExtension;
		setMessage(message);
	}

	@Override
	protected void computeResult() {
		throw new UnsupportedOperationException("ResourceSelectionDialog.computeResult: the tree of *." + fileExtension + " resources is not written yet");
	}
}
