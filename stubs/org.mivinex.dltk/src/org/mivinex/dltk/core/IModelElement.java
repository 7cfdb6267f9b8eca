// Stand-in for org.mivinex.dltk's IModelElement (the outside DLTK script model framework): any element
// of the script model.
package org.mivinex.dltk.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

public interface IModelElement extends IAdaptable {
	IScriptProject getScriptProject();

	IResource getResource();
}
