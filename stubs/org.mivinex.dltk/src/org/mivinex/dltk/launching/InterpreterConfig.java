// Stand-in for org.mivinex.dltk's InterpreterConfig (the outside DLTK launching framework): the
// settings an interpreter is started with; the remote runner does not read any yet.
package org.mivinex.dltk.launching;

public class InterpreterConfig {
}
