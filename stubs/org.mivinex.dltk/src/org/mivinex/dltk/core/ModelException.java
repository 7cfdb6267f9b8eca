// Stand-in for org.mivinex.dltk's ModelException (the outside DLTK script model framework): the checked
// failure of script model operations.
package org.mivinex.dltk.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class ModelException extends CoreException {
	private static final long serialVersionUID = 1L;

	public ModelException(IStatus status) {
		super(status);
	}
}
