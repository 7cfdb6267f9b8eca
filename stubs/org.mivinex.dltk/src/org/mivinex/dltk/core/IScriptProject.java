// Stand-in for org.mivinex.dltk's IScriptProject (the outside DLTK script model framework): a project
// seen as a script project with a buildpath.
package org.mivinex.dltk.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IScriptProject extends IModelElement {
	IProject getProject();

	IBuildpathEntry[] getRawBuildpath() throws ModelException;

	void setRawBuildpath(IBuildpathEntry[] entries, IProgressMonitor monitor) throws ModelException;
}
