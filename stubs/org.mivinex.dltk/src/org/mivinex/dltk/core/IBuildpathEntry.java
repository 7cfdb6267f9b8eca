// Stand-in for org.mivinex.dltk's IBuildpathEntry (the outside DLTK script model framework): one entry
// of a script project's buildpath.
package org.mivinex.dltk.core;

import org.eclipse.core.runtime.IPath;

public interface IBuildpathEntry {
	IPath getPath();
}
