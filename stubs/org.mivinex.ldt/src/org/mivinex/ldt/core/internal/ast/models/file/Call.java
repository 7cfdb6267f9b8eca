// Stand-in for org.mivinex.ldt's Call (the outside Lua Development Tools AST): a function call with its
// source offsets.
package org.mivinex.ldt.core.internal.ast.models.file;

import org.mivinex.ldt.core.internal.ast.models.common.LuaASTNode;

public class Call extends LuaASTNode {
	private final int start;
	private final int end;
	private final LuaExpression function;

	public Call(int start, int end, LuaExpression function) {
		this.start = start;
		this.end = end;
		this.function = function;
	}

	public int start() {
		return start;
	}

	public int end() {
		return end;
	}

	public LuaExpression getFunction() {
		return function;
	}
}
