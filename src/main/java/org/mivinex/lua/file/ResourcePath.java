package org.mivinex.lua.file;

import java.util.Arrays;

/**
 * Splits a require string into package segments, a file or folder name and an optional "lua"
 * extension, so single segments can be renamed and the string rebuilt with its original separator.
 */
class ResourcePath {
	
	public final int FILE = 0;
	public final int FOLDER = 1;

	private final char DOT_SEPARATOR   = '.';
	private final char SLASH_SEPARATOR = '/';

	private int type;
	private char separator = 0;
	private String[] packages;
	private String fileName;
	private String fileExt;
	final LuaFileRenameParticipant participant;
	
	public ResourcePath(LuaFileRenameParticipant participant, String requireString, int type) {
		
		this.participant = participant;
		this.type = type;
		
		// A slash takes priority over a dot: "a/b.lua" splits on '/' and the extension is stripped
		// from the last token.
		if (requireString.indexOf(SLASH_SEPARATOR) > -1) {
			this.separator = SLASH_SEPARATOR;
			String[] path = requireString.split("\\"+SLASH_SEPARATOR);
			int length = path.length;
			// A leading or trailing slash leaves empty entries or gives fewer tokens. For "a/",
			// split returns ["a"], so packages is empty and fileName is "a".
			packages = new String[length-1];	

			System.arraycopy(path, 0, packages, 0, length-1);
			String fileToken = path[length-1];
			
			if (type == FILE) {
				// "x.lua" becomes "x" with the extension kept apart; a token such as "alua" stays whole.
				if (fileToken.endsWith(".lua")) {
					fileName = fileToken.substring(0,fileToken.length()-"lua".length()-1);
					fileExt  = "lua";
				} else {
					fileName = fileToken;
				}
			} else if (type == FOLDER) {
				fileName = fileToken;
			}
			
		} else if (requireString.indexOf(DOT_SEPARATOR) > -1) {
			this.separator = DOT_SEPARATOR;
			String[] path = requireString.split("\\"+DOT_SEPARATOR);
			int length = path.length;
			
			if (type == FILE) {
				// check ext
				if ("lua".equals(path[length-1])) {
					packages = new String[length-2];	
					System.arraycopy(path, 0, packages, 0, length-2);
					fileName = path[length-2];
					fileExt = "lua";
				} else {
					packages = new String[length-1];	
					System.arraycopy(path, 0, packages, 0, length-1);
					fileName = path[length-1];
				}
			} else if (type == FOLDER) {
				// In dot form, folders leave packages null; renameFolderSegment matches no such path.
				fileName = path[length-1];
			}
		} 
	}

	/*
	 * Rename the fileName only if everything else matches.
	 */
	public boolean renameIfMatch(ResourcePath aFile,String newName) {
		if (aFile.getType() == this.FILE) {
			// Arrays.equals treats two null arrays as equal, so plain single names compare by
			// fileName alone.
			if (Arrays.equals(this.packages, aFile.getPackages())) {
				String fileName = aFile.getFileName();
				if (fileName != null && fileName.equals(this.fileName)) {
					this.fileName = newName;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Renames a folder segment in this ResourcePath.
	 */
	public boolean renameFolderSegment(ResourcePath aFolderPath, String newName) {
		// A folder path without '/' (a top-level folder, or dot form) has no packages and matches nothing.
		if (this.FOLDER == aFolderPath.getType() && aFolderPath.getPackages() != null) {
			// we have a folder
			// now compare package names
			String[] aPackage = aFolderPath.getPackages();
			String[] folderPackage = new String[aPackage.length + 1];
			for (int pos = 0; pos < aPackage.length; pos++) {
				folderPackage[pos] = aPackage[pos];
			}
			folderPackage[folderPackage.length-1] = aFolderPath.fileName;
			
			// The folder's full path must be a strict prefix of this path's packages;
			// this.packages must contain it, so a require naming the folder itself never matches.
			if (this.packages != null && this.packages.length >= folderPackage.length) {
				
				boolean match = true;
				for (int pos = 0; pos < folderPackage.length; pos++) {
					if (!this.packages[pos].equals(folderPackage[pos])) {
						match = false;
						break;
					}
				}
				if (match) {
					// Only the last segment of the folder path is replaced; the segments before it
					// stay as they are.
					this.packages[folderPackage.length-1] = newName;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the path in require format e.g.
	 * src.utils.utils. This string can be used
	 * in a require statement.
	 */
	public String getString() {
		StringBuffer buf = new StringBuffer();
		
		// Separator 0 means no separator was found and packages may be null, so only the name and
		// extension are written.
		if (separator != 0) {
			for (int pos = 0; pos < packages.length; pos++) {
				buf.append(packages[pos]);
				buf.append(separator);
			}
		}
		if (fileName != null) {
			buf.append(fileName);
		}
		if (fileExt != null) {
			buf.append("."+fileExt);
		}
		
		return buf.toString();
	}

	
	public int getType() {
		return this.type;
	}

	public char getSeparator() {
		return separator;
	}

	public String[] getPackages() {
		return packages;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileExt() {
		return fileExt;
	}
}
