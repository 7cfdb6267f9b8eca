package org.mivinex.lua.file;

/**
 * A replacement of the quoted argument of one require call: the content between start and end.
 */
class RequireEdit {
	final LuaFileRenameParticipant participant;
	private final int start;
	private final int end;
	private final String content;

	/**
	 * All fields are final, so an edit never changes once made; start, end and content are stored
	 * as given, unchecked.
	 */
	RequireEdit(LuaFileRenameParticipant participant, int start, int end, String content) {
		this.participant = participant;
		this.start = start;
		this.end = end;
		this.content = content;
	}

	int getStart() {
		return start;
	}

	int getEnd() {
		return end;
	}

	String getContent() {
		return content;
	}
}
