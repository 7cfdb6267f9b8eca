// Stand-in for org.mivinex.dltk's IModuleSource (the outside DLTK compiler environment): a module's
// source together with its model element.
package org.mivinex.dltk.compiler.env;

import org.mivinex.dltk.core.IModelElement;

public interface IModuleSource {
	IModelElement getModelElement();
}
