// Stand-in for org.mivinex.dltk's IProjectFragment (the outside DLTK script model framework): a source
// root of a script project.
package org.mivinex.dltk.core;

public interface IProjectFragment extends IModelElement {
	String getElementName();

	void accept(IModelElementVisitor visitor) throws ModelException;
}
