/*
 * Keeps Lua require strings in step when a .lua file or a folder is renamed. initialize records
 * the renamed resource, and the change from createChange walks each source module in the "src"
 * fragments of that resource's project through ModuleVisitor, which calls back into
 * updateRequiresInModule. In each module, the quoted argument of a call to require is parsed into
 * a ResourcePath and compared with the old project-relative path. Matching arguments are rewritten
 * with the new name, and the edits are applied to a copy of the source that is then written to the
 * module's file.
 */
package org.mivinex.lua.file;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IProjectFragment;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.core.ModelException;
import org.mivinex.dltk.internal.core.ScriptProject;
import org.mivinex.dltk.internal.core.SourceModule;
import org.mivinex.ldt.core.LuaUtils;
import org.mivinex.ldt.core.internal.ast.models.LuaASTModelUtils;
import org.mivinex.ldt.core.internal.ast.models.api.Item;
import org.mivinex.ldt.core.internal.ast.models.common.LuaASTNode;
import org.mivinex.ldt.core.internal.ast.models.file.Call;
import org.mivinex.ldt.core.internal.ast.models.file.Identifier;
import org.mivinex.ldt.core.internal.ast.models.file.LuaExpression;
import org.mivinex.lua.Activator;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;

public class LuaFileRenameParticipant extends RenameParticipant {
	
	private static final String SRC_FOLDER = "src";
	private static final String SLASH = "/";
	private static final String SINGLE_QUOTE = "'";
	private static final String DOUBLE_QUOTE = "\"";

	private static final String REQUIRE = "require";
	private static final String LUA_EXT = "lua";

	/**
	 * Set by initialize and read when the change is performed; computeRequireEdit takes its
	 * project-relative path as the old path to compare against.
	 */
	private IResource renamed;

	@Override
	protected boolean initialize(Object element) {

		// The regex must match the whole name, so "b.lua" passes but "b.lua.bak" does not; any
		// folder is accepted.
		if (element instanceof IFile && ((IFile) element).getName().matches(".*\\.lua")) {
			IFile file = (IFile) element;
			// The rewrite waits for the change that createChange returns: the workbench also
			// checks conditions and creates changes for names it only tries out.
			renamed = file;
			return true;
		} else if (element instanceof IFolder) {
			IFolder folder = (IFolder) element;
			renamed = folder;
			return true;
		}
		return false;
	}
	
	/**
	 * Finds all resources in the project that require the one that is being moved or
	 * renamed and updates the names.
	 */
	private boolean handleResource(IProject project, IResource resource) {
		if (resource == null) {
			return false;
		}
		visitProjectSources(project,resource);
		return true;
	}
	
	private SourceModule visitProjectSources(IProject project, final IResource resource) {
		
		IProject[] luaProjects = LuaUtils.getLuaProjects();
		
		for (int pos = 0; pos < luaProjects.length; pos++) {
			final IProject aProject = luaProjects[pos];
			
			// Projects are compared by identity, so only the entry that is the same object as the
			// renamed resource's project is scanned.
			if (aProject == project) {
				IScriptProject scriptProject = DLTKCore.create(aProject);
				
				if (scriptProject instanceof ScriptProject) {
					
					ScriptProject sp = (ScriptProject) scriptProject;
					try {
						for (IProjectFragment fragment : sp.getAllProjectFragments()) {
							if (SRC_FOLDER.equals(fragment.getElementName())) {
								fragment.accept(new ModuleVisitor(LuaFileRenameParticipant.this,resource));
							}
						}
					} catch (ModelException e) {
						Activator.logError(e.getMessage(),e);
					}
				}
			}
		}
		// Always returns null.
		return null;
	}

	/**
	 * Package-private so ModuleVisitor can call it; resource is the renamed resource and file is
	 * the module's own file, which receives the rewritten text.
	 */
	void updateRequiresInModule(SourceModule module, IResource resource,IFile file) {

		// Find all 'require(..)' nodes and update them.
		if (module != null) {
			// Only the nodes of this list are checked, with no descent into their children, so a
			// require call counts only when it appears directly here.
			List<LuaASTNode> content = LuaASTModelUtils.getLuaSourceRoot(module).getInternalContent().getContent().getContent();
			String source = null;
			Document document = null;
			try {
				source = module.getSource();
				document = new Document(source);
			} catch (ModelException e) {
				Activator.logError(e.getMessage(),e);
			}
			List pendingEdits = new ArrayList();
			if (source != null && document != null) {
				for (int pos = 0; pos < content.size(); pos++) {
					LuaASTNode node = content.get(pos);
					if (node instanceof Call) {
						Call call = (Call) node;
						int start = call.start();
						int end = call.end();
						LuaExpression exp = call.getFunction();
						if (exp instanceof Identifier) {
							Identifier id = (Identifier) exp;
							Item item = id.getDefinition();
							// A call counts as a require when its identifier's definition is named
							// "require"; an identifier without a definition is skipped.
							if (item != null && REQUIRE.equals(item.getName())) {
								RequireEdit edit = computeRequireEdit(document, start, end, resource);
								if (edit != null) {
									pendingEdits.add(edit);
								}
							}
						}
					}
				}
			}
			// A module with no matching require is not written at all.
			if (pendingEdits.size()>0) {
				applyEdits(document, pendingEdits,file);
			}
		}
	}

	private void applyEdits(Document document, List edits,IFile file) {
		try {
			// Applying edits from the end of the list keeps the stored offsets of the edits still
			// to come valid, when the list is in source order.
			for (int pos = edits.size()-1; pos >= 0; pos--) {
				RequireEdit edit = (RequireEdit) edits.get(pos);
				int s = edit.getStart();
				document.replace(s,edit.getEnd()-s,edit.getContent());
			}
			
			InputStream stream = toInputStream(document.get(),file.getCharset());
			file.setContents(stream,true,true,new NullProgressMonitor());
			stream.close();

		} catch (BadLocationException e) {
			Activator.logError(e.getMessage(),e);
		} catch (IOException e) {
			Activator.logError(e.getMessage(),e);
		} catch (CoreException e) {
			Activator.logError(e.getMessage(),e);
		}
	}
	
	/**
	 * Given a document with start/end indexes for 'require(..)'
	 * this method looks for the argument and computes the updated
	 * argument String.
	 */
	private RequireEdit computeRequireEdit(Document document, int start, int end, IResource resource) {
		try {
			String requireText = document.get(start,end-start);
			
			int contentStart = -1;
			int contentEnd = -1;
			
			// A pair of single quotes wins over double quotes, and the argument runs from just
			// after the first quote to the last one. For require("a/b.lua") at offset 10, the
			// double quotes sit at 8 and 16 in the call text, giving the range 19 to 26, which
			// holds a/b.lua.
			int firstSingleQuote = requireText.indexOf(SINGLE_QUOTE);
			int lastSingleQuote = requireText.lastIndexOf(SINGLE_QUOTE);
			int firstDoubleQuote = requireText.indexOf(DOUBLE_QUOTE);
			int lastDoubleQuote = requireText.lastIndexOf(DOUBLE_QUOTE);

			if (firstSingleQuote > -1 && firstSingleQuote < lastSingleQuote) {
				contentStart = start + firstSingleQuote + 1;
				contentEnd = start + lastSingleQuote;
			} else if (firstDoubleQuote > -1 && firstDoubleQuote < lastDoubleQuote){
				contentStart = start + firstDoubleQuote + 1;
				contentEnd = start + lastDoubleQuote;
			}
			
			// Fewer than two quotes, or empty quotes such as require(''), leave the range unset or
			// empty, and no edit is made.
			if (contentStart > -1 && contentStart < contentEnd) {
				String content = document.get(contentStart,contentEnd-contentStart);
				
				// type 0 = file, type 1 = folder
				ResourcePath path = new ResourcePath(this, content,0);
				String newName = getArguments().getNewName();
				// The old path includes the fragment folder: src/a/b.lua parses to packages [src,
				// a] and file name b.
				String oldPath = resource.getProjectRelativePath().toString();
				
				if (resource instanceof IFile) {
					ResourcePath oldResourcePath = new ResourcePath(this,oldPath,0);
					
					// The ResourcePath file name carries no extension, so "c.lua" becomes "c".
					if (newName.endsWith("." + LUA_EXT)) {
						newName = newName.substring(0,newName.length()-LUA_EXT.length()-1);
					}
					
					// Packages must equal the old path's folders element by element, and the file
					// names must agree. For old path src/a/b.lua and new name c, the require
					// "src.a.b" becomes "src.a.c", keeping its own separator and any ".lua" it
					// had.
					if (path.renameIfMatch(oldResourcePath,newName)) {
						String newContent = path.getString();
						return new RequireEdit(this, contentStart, contentEnd, newContent);
					}
				} else if (resource instanceof IFolder){
					ResourcePath oldResourcePath = new ResourcePath(this,oldPath,1);
					// For folder src/lib renamed to core, the require "src/lib/x" has packages
					// [src, lib], which begin with [src, lib]; that segment is replaced, giving
					// "src/core/x".
					if (path.renameFolderSegment(oldResourcePath, newName)) {
						String newContent = path.getString();
						return new RequireEdit(this, contentStart, contentEnd, newContent);
					}
				}
			}
		} catch (BadLocationException e) {
			Activator.logError(e.getMessage(),e);
		}
		return null;
	}
	
	private static InputStream toInputStream(String content, String charset) throws IOException {
		// Uses the file's charset, the same one the module's source was decoded with.
		return new ByteArrayInputStream(content.getBytes(charset));
	}

	@Override
	public String getName() {
		return "Update Lua require paths";
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context) throws OperationCanceledException {
		return null;
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// Performed after the rename itself; it gives no undo.
		return new Change() {
			public String getName() {
				return LuaFileRenameParticipant.this.getName();
			}

			public void initializeValidationData(IProgressMonitor pm) {
			}

			public RefactoringStatus isValid(IProgressMonitor pm) {
				return new RefactoringStatus();
			}

			// Runs the whole scan at perform time and writes each rewritten module file directly.
			public Change perform(IProgressMonitor pm) {
				handleResource(renamed.getProject(),renamed);
				return null;
			}

			public Object getModifiedElement() {
				return null;
			}
		};
	}

	@Override
	public Change createPreChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return null;
	}
}
