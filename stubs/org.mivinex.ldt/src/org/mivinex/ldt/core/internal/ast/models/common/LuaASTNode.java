// Stand-in for org.mivinex.ldt's LuaASTNode (the outside Lua Development Tools AST): the base of all
// Lua AST nodes.
package org.mivinex.ldt.core.internal.ast.models.common;

public abstract class LuaASTNode {
}
