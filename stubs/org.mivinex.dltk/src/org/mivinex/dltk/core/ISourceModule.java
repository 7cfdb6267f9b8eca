// Stand-in for org.mivinex.dltk's ISourceModule (the outside DLTK script model framework): one script
// source file.
package org.mivinex.dltk.core;

public interface ISourceModule extends IModelElement {
}
