package org.mivinex.lua.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IProjectFragment;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.core.ModelException;
import org.mivinex.dltk.internal.core.ScriptProject;
import org.mivinex.ldt.core.LuaUtils;
import org.mivinex.lua.Activator;
import org.eclipse.core.resources.IProject;

/**
 * Regex-based rewriting of require strings across a project's "src" modules, used as an
 * alternative to the AST-driven participant.
 */
public class RequirePathRewriter {

		private static final String SRC_FOLDER = "src";
	/**
	 * These values differ from ResourcePath's 0/1 constants, so don't mix the two.
	 */
	public static final int FILE = 1; // something.lua
	public static final int FOLDER = 2;  // something/

	public static void updateRequires(IProject project, String oldName, String fileName, String newName, int type) {
			
			IProject[] luaProjects = LuaUtils.getLuaProjects();
			
			for (int pos = 0; pos < luaProjects.length; pos++) {
				final IProject aProject = luaProjects[pos];
				
				if (aProject == project) {
					IScriptProject scriptProject = DLTKCore.create(aProject);
					
					if (scriptProject instanceof ScriptProject) {
						
						ScriptProject sp = (ScriptProject) scriptProject;
						try {
							for (IProjectFragment fragment : sp.getAllProjectFragments()) {
								if (SRC_FOLDER.equals(fragment.getElementName())) {
									fragment.accept(new RequireRewriteVisitor(fileName,type,oldName,newName));
								}
							}
						} catch (ModelException e) {
							Activator.logError(e.getMessage(),e);
						}
					}
				}
			}
			
		}
	
	/*
	 * Given the old and new folder or file names this function will update
	 * require statements.
	 */
	static String replaceFileRequires(String content, String oldName, String fileName, String newName) {
		
		// Drops a trailing ".lua" (4 characters) from each name so the patterns and replacements
		// work on bare module names.
		if (oldName.endsWith(".lua")) oldName = oldName.substring(0,oldName.length()-4);
		if (fileName.endsWith(".lua")) fileName = fileName.substring(0,fileName.length()-4);
		if (newName.endsWith(".lua")) newName = newName.substring(0,newName.length()-4);

		List<String> patternList = filePathPatterns(oldName);
		
		for (int pos = 0; pos < patternList.size(); pos++){
			
			String aPattern = patternList.get(pos);
			StringBuffer newContent = new StringBuffer();
			
			Pattern p = Pattern.compile(aPattern);
			Matcher m = p.matcher(content);
			boolean result = m.find();
			
			while (result) {
				String matchedString = m.group();
				// Only the text from the file segment, the group "file", on is rewritten, so the
				// keyword and the folder segments before it stay as they are, whatever the separator.
				int index = m.start("file") - m.start();
				
				// Names are taken literally, not as regex or replacement text.
				String newString = matchedString.substring(index).replaceFirst(Pattern.quote(fileName), Matcher.quoteReplacement(newName));
				newString = matchedString.substring(0,index) + newString;

				m.appendReplacement(newContent, Matcher.quoteReplacement(newString));
				result = m.find();
			}
			
			m.appendTail(newContent);
			// the next pattern works on the already rewritten text
			content = newContent.toString();
		}

		return content;
	}
	
	/**
	 * Given the old and new folder names this function will update
	 * the folder names used in require statements.
	 */
	static String replaceFolderRequires(String content,String oldName, String fileName, String newName) {
		
		if (oldName.endsWith(".lua")) oldName = oldName.substring(0,oldName.length()-4);
		if (fileName.endsWith(".lua")) fileName = fileName.substring(0,fileName.length()-4);
		if (newName.endsWith(".lua")) newName = newName.substring(0,newName.length()-4);

		List<String> patternList = folderPathPatterns(oldName);
		
		for (int pos = 0; pos < patternList.size(); pos++){
			String aPattern = patternList.get(pos);

			Pattern p = Pattern.compile(aPattern);
			Matcher m = p.matcher(content);
			boolean result = m.find();
			
			// As in the file case, every match of each pattern is rewritten; the search goes on
			// in the rewritten text, after the rewritten match.
			while (result) {
				String matchedString = m.group();
				
				// Replaces fileName in the renamed folder's segment, the group "folder", the last
				// one of the match, taking the names literally.
				int index = m.start("folder") - m.start();
				matchedString = matchedString.substring(0,index) + matchedString.substring(index).replaceFirst(Pattern.quote(fileName), Matcher.quoteReplacement(newName));
				
				int start   = m.start();
				int end     = m.end();
				
				content = content.substring(0,start) + matchedString + content.substring(end,content.length());
				
				result = m.reset(content).find(start + matchedString.length());
			}
		}
		return content;
	}

	/**
	 * Builds three regexes, for slash, dot and backslash separators. Path parts go in quoted, the
	 * last one as the group "file", and the closing quote is required. For "a/b", the first
	 * pattern matches require("a/b.lua") with optional whitespace and parentheses.
	 */
	private static List<String> filePathPatterns(String path) {
		String[] parts = path.split("/");
		
		List<String> patterns = new ArrayList<String>();
		StringBuffer buf = new StringBuffer();
		
		/***********************************************
		 Pattern for a slash-separated path, ".lua" optional
		 ***********************************************/
		
		buf.append("(\\s)*require");
		buf.append("(\\s)*(\\()?(\\s)*\"");
		
		for (int pos = 0; pos < parts.length; pos++) {
			buf.append("(\\s)*"+quotedPart(parts, pos, "file"));
			if (pos != parts.length-1) {
				buf.append("(\\s)*/");
			} else {
				buf.append("(\\s)*"+"(\\.lua)?");
			}
		}
		
		buf.append("\"(\\s)*(\\))?(\\s)*");
		
		patterns.add(buf.toString());
		buf = new StringBuffer();
		
		/***********************************************
		 Pattern for a path in dotted format, ".lua" optional
		 ***********************************************/

		buf.append("(\\s)*require");
		buf.append("(\\s)*(\\()?(\\s)*\"");
		
		for (int pos = 0; pos < parts.length; pos++) {
			buf.append("(\\s)*"+quotedPart(parts, pos, "file"));
			if (pos != parts.length-1) {
				buf.append("(\\s)*\\.");
			} else {
				buf.append("(\\s)*"+"(\\.lua)?");
			}
		}
		
		buf.append("\"(\\s)*(\\))?(\\s)*");
		patterns.add(buf.toString());
		buf = new StringBuffer();
		
		/***********************************************
		 Pattern for a path with backslashes, ".lua" optional
		 ***********************************************/
		buf.append("(\\s)*require");
		buf.append("(\\s)*(\\()?(\\s)*\"");
		
		for (int pos = 0; pos < parts.length; pos++) {
			buf.append("(\\s)*"+quotedPart(parts, pos, "file"));
			if (pos != parts.length-1) {
				buf.append("(\\s)*\\\\");
			} else {
				buf.append("(\\s)*"+"(\\.lua)?");
			}
		}
		
		buf.append("\"(\\s)*(\\))?(\\s)*");
		patterns.add(buf.toString());
		
		return patterns;
	}
	
	/**
	 * A path part taken literally; the last part is the named group.
	 */
	private static String quotedPart(String[] parts, int pos, String group) {
		String part = Pattern.quote(parts[pos]);
		return pos != parts.length-1 ? part : "(?<"+group+">"+part+")";
	}

	/**
	 * Folder patterns end at the trailing separator after the last part, the group "folder", so
	 * they match only requires that go deeper than the folder itself.
	 */
	private static List<String> folderPathPatterns(String path) {
		String[] parts = path.trim().split("/");
		
		List<String> patterns = new ArrayList<String>();
		StringBuffer buf = new StringBuffer();
		
		/***********************************************
		 Pattern for a path without ".lua" at the end 
		 ***********************************************/
		
		buf.append("(\\s)*require");
		buf.append("(\\s)*(\\()?(\\s)*\"");
		
		for (int pos = 0; pos < parts.length; pos++) {
			buf.append("(\\s)*"+quotedPart(parts, pos, "folder"));
			buf.append("(\\s)*/");
		}
		
		patterns.add(buf.toString());
		buf = new StringBuffer();
		
		/***********************************************
		 Pattern for a path in dotted format without ".lua" at the end 
		 ***********************************************/

		buf.append("(\\s)*require");
		buf.append("(\\s)*(\\()?(\\s)*\"");
		
		for (int pos = 0; pos < parts.length; pos++) {
			buf.append("(\\s)*"+quotedPart(parts, pos, "folder"));
			buf.append("(\\s)*\\.");
		}
		
		patterns.add(buf.toString());
		buf = new StringBuffer();
		
		/***********************************************
		 Pattern for a path with backslashes without ".lua" at the end 
		 ***********************************************/
		buf.append("(\\s)*require");
		buf.append("(\\s)*(\\()?(\\s)*\"");
		
		for (int pos = 0; pos < parts.length; pos++) {
			buf.append("(\\s)*"+quotedPart(parts, pos, "folder"));
			buf.append("(\\s)*\\\\");
		}
		
		patterns.add(buf.toString());
		
		return patterns;
	}
	
	static String readAll(InputStream in, String charset) throws IOException{
	    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	    int i=-1;
	    // Reads byte by byte; the stream is closed only if reading does not throw.
	    while((i=in.read()) != -1)
	        byteOut.write(i);

	    in.close();
	    return byteOut.toString(charset);
	}

	static InputStream toInputStream(String content, String charset) throws IOException {
		return new ByteArrayInputStream(content.getBytes(charset));
	}
}
