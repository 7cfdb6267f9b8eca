// Stand-in for org.mivinex.dltk's IDbgpService (the outside DLTK debugger framework): the DBGP server
// that debug engines connect to.
package org.mivinex.dltk.debug.core;

public interface IDbgpService {
}
