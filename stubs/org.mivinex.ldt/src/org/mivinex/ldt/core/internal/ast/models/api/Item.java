// Stand-in for org.mivinex.ldt's Item (the outside Lua Development Tools API model): a named definition.
package org.mivinex.ldt.core.internal.ast.models.api;

public class Item {
	private final String name;

	public Item(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
