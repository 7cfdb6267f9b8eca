// Stand-in for org.mivinex.ldt's LuaASTModelUtils (the outside Lua Development Tools parser): gives the
// Lua AST of a source module; SourceRoot, InternalContent and Block are this stand-in's own holders.
package org.mivinex.ldt.core.internal.ast.models;

import java.util.List;

import org.mivinex.dltk.core.ISourceModule;
import org.mivinex.ldt.core.internal.ast.models.common.LuaASTNode;

public class LuaASTModelUtils {
	private LuaASTModelUtils() {
	}

	public static SourceRoot getLuaSourceRoot(ISourceModule module) {
		throw new UnsupportedOperationException("LuaASTModelUtils.getLuaSourceRoot: no Lua parser is written");
	}

	public static final class SourceRoot {
		private final InternalContent internalContent;

		public SourceRoot(InternalContent internalContent) {
			this.internalContent = internalContent;
		}

		public InternalContent getInternalContent() {
			return internalContent;
		}
	}

	public static final class InternalContent {
		private final Block content;

		public InternalContent(Block content) {
			this.content = content;
		}

		public Block getContent() {
			return content;
		}
	}

	// The top-level statements of a file.
	public static final class Block {
		private final List<LuaASTNode> content;

		public Block(List<LuaASTNode> content) {
			this.content = content;
		}

		public List<LuaASTNode> getContent() {
			return content;
		}
	}
}
