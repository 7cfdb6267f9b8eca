// Stand-in for org.mivinex.ldt's LuaASTModelUtils (the outside Lua Development Tools parser): gives the
// top-level calls of a source module; SourceRoot, InternalContent and Block are this stand-in's own holders.
package org.mivinex.ldt.core.internal.ast.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mivinex.dltk.core.ISourceModule;
import org.mivinex.dltk.core.ModelException;
import org.mivinex.dltk.internal.core.SourceModule;
import org.mivinex.ldt.core.internal.ast.models.api.Item;
import org.mivinex.ldt.core.internal.ast.models.common.LuaASTNode;
import org.mivinex.ldt.core.internal.ast.models.file.Call;
import org.mivinex.ldt.core.internal.ast.models.file.Identifier;

public class LuaASTModelUtils {
	private LuaASTModelUtils() {
	}

	private static final List<String> OPENERS = Arrays.asList("function", "do", "if", "repeat");
	private static final List<String> CLOSERS = Arrays.asList("end", "until");
	// Keywords after which a name is part of an expression, not the start of a statement.
	private static final List<String> IN_EXPRESSION = Arrays.asList("local", "return", "and", "or", "not", "in",
			"until", "goto", "for", "function");
	private static final List<String> KEYWORDS = Arrays.asList("and", "break", "do", "else", "elseif", "end",
			"false", "for", "function", "goto", "if", "in", "local", "nil", "not", "or", "repeat", "return", "then",
			"true", "until", "while");

	// Not a whole Lua parser: a scan of the module's top-level statements that gives a Call for each
	// statement of the form name "x", name 'x', name [[x]], name {..} or name(..); other statements are
	// left out. An unreadable module has no statements.
	public static SourceRoot getLuaSourceRoot(ISourceModule module) {
		List<LuaASTNode> calls = new ArrayList<>();
		List<Token> tokens;
		try {
			tokens = tokens(((SourceModule) module).getSource());
		} catch (ModelException e) {
			tokens = new ArrayList<>();
		}
		int blocks = 0;
		int brackets = 0;
		Token previous = null;
		for (int i = 0; i < tokens.size(); i++) {
			Token token = tokens.get(i);
			if (OPENERS.contains(token.text)) {
				blocks++;
			} else if (CLOSERS.contains(token.text)) {
				blocks--;
			} else if ("([{".contains(token.text)) {
				brackets++;
			} else if (")]}".contains(token.text)) {
				brackets--;
			} else if (blocks == 0 && brackets == 0 && token.kind == 'n' && !KEYWORDS.contains(token.text)
					&& startsStatement(previous) && i + 1 < tokens.size()) {
				int end = argumentsEnd(tokens, i + 1);
				if (end >= 0) {
					calls.add(new Call(token.start, end, new Identifier(new Item(token.text))));
				}
			}
			previous = token;
		}
		return new SourceRoot(new InternalContent(new Block(calls)));
	}

	private static boolean startsStatement(Token previous) {
		if (previous == null || previous.kind == 's' || previous.kind == '0') {
			return true;
		}
		if (previous.kind == 'p') {
			return ";)]}".contains(previous.text);
		}
		return !IN_EXPRESSION.contains(previous.text);
	}

	// The end offset of the call arguments starting at token i: a string, or a bracketed list; -1 if none.
	private static int argumentsEnd(List<Token> tokens, int i) {
		Token first = tokens.get(i);
		if (first.kind == 's') {
			return first.end;
		}
		if (!"(".equals(first.text) && !"{".equals(first.text)) {
			return -1;
		}
		int depth = 0;
		for (int k = i; k < tokens.size(); k++) {
			String text = tokens.get(k).text;
			depth += "([{".contains(text) ? 1 : ")]}".contains(text) ? -1 : 0;
			if (depth == 0) {
				return tokens.get(k).end;
			}
		}
		return -1;
	}

	// Names and keywords ('n'), numbers ('0'), strings ('s') and one-character punctuation ('p');
	// comments and white space are skipped.
	private static List<Token> tokens(String s) {
		List<Token> tokens = new ArrayList<>();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
			} else if (s.startsWith("--", i)) {
				int end = longBracketEnd(s, i + 2);
				i = end >= 0 ? end : lineEnd(s, i);
			} else if (Character.isLetter(c) || c == '_') {
				while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
					i++;
				}
				tokens.add(new Token(s.substring(start, i), start, i, 'n'));
			} else if (Character.isDigit(c)) {
				while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '.')) {
					i++;
				}
				tokens.add(new Token(s.substring(start, i), start, i, '0'));
			} else if (c == '"' || c == '\'') {
				i++;
				while (i < s.length() && s.charAt(i) != c && s.charAt(i) != '\n') {
					i += s.charAt(i) == '\\' ? 2 : 1;
				}
				i = Math.min(i + 1, s.length());
				tokens.add(new Token(s.substring(start, i), start, i, 's'));
			} else if (longBracketEnd(s, i) >= 0) {
				i = longBracketEnd(s, i);
				tokens.add(new Token(s.substring(start, i), start, i, 's'));
			} else {
				i++;
				tokens.add(new Token(String.valueOf(c), start, i, 'p'));
			}
		}
		return tokens;
	}

	private static int lineEnd(String s, int i) {
		int end = s.indexOf('\n', i);
		return end < 0 ? s.length() : end;
	}

	// For a long bracket [[ or [==[ at i, the offset after its closing bracket (or the end of s); else -1.
	private static int longBracketEnd(String s, int i) {
		int level = 0;
		if (i >= s.length() || s.charAt(i) != '[') {
			return -1;
		}
		while (i + 1 + level < s.length() && s.charAt(i + 1 + level) == '=') {
			level++;
		}
		if (i + 1 + level >= s.length() || s.charAt(i + 1 + level) != '[') {
			return -1;
		}
		String close = "]" + "=".repeat(level) + "]";
		int end = s.indexOf(close, i + level + 2);
		return end < 0 ? s.length() : end + close.length();
	}

	private static final class Token {
		final String text;
		final int start;
		final int end;
		final char kind;

		Token(String text, int start, int end, char kind) {
			this.text = text;
			this.start = start;
			this.end = end;
			this.kind = kind;
		}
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
