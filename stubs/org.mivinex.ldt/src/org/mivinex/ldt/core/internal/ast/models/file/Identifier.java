// Stand-in for org.mivinex.ldt's Identifier (the outside Lua Development Tools AST): a name, with the
// item it resolves to (null when unresolved).
package org.mivinex.ldt.core.internal.ast.models.file;

import org.mivinex.ldt.core.internal.ast.models.api.Item;

public class Identifier extends LuaExpression {
	private final Item definition;

	public Identifier(Item definition) {
		this.definition = definition;
	}

	public Item getDefinition() {
		return definition;
	}
}
