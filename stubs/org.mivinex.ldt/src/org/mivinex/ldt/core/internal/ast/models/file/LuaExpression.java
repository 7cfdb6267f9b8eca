// Stand-in for org.mivinex.ldt's LuaExpression (the outside Lua Development Tools AST): a Lua
// expression node.
package org.mivinex.ldt.core.internal.ast.models.file;

import org.mivinex.ldt.core.internal.ast.models.common.LuaASTNode;

public abstract class LuaExpression extends LuaASTNode {
}
