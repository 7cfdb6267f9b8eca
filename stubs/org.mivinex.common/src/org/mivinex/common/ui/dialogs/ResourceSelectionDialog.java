// Stand-in for org.mivinex.common's ResourceSelectionDialog (the outside common plug-in): lists the resources
// with the given extension under a folder (files, or folders such as an .app) and returns the chosen ones.
package org.mivinex.common.ui.dialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

public class ResourceSelectionDialog extends SelectionStatusDialog {

	private final boolean multi;
	private final IFolder root;
	private final String fileExtension;
	private final List<IResource> found = new ArrayList<>();
	private org.eclipse.swt.widgets.List list;

	public ResourceSelectionDialog(Shell parent, boolean multi, IFolder root, String fileExtension, String message) {
		super(parent);
		this.multi = multi;
		this.root = root;
		this.fileExtension = fileExtension;
		setMessage(message);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		createMessageArea(area);
		list = new org.eclipse.swt.widgets.List(area, (multi ? SWT.MULTI : SWT.SINGLE) | SWT.BORDER | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 200;
		data.widthHint = 400;
		list.setLayoutData(data);
		try {
			if (root.exists()) {
				root.accept(resource -> {
					if (fileExtension.equals(resource.getFileExtension())) {
						found.add(resource);
						list.add(resource.getProjectRelativePath().toString());
					}
					return true;
				});
			}
		} catch (CoreException e) {
			// an unreadable folder shows what was found
		}
		return area;
	}

	@Override
	protected void computeResult() {
		setResult(Arrays.stream(list.getSelectionIndices()).mapToObj(found::get).collect(Collectors.toList()));
	}
}
