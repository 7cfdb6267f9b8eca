// Stand-in for org.mivinex.dltk's IModelElementVisitor (the outside DLTK script model framework).
package org.mivinex.dltk.core;

public interface IModelElementVisitor {
	boolean visit(IModelElement element);
}
