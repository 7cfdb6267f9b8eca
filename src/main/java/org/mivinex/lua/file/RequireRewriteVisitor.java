/*
 * Rewrites require strings across source modules by regex. Each module file is read in its own
 * charset and passed to RequirePathRewriter.replaceFileRequires or replaceFolderRequires, as mode
 * selects, and the result is written back in that charset.
 */
package org.mivinex.lua.file;

import java.io.IOException;
import java.io.InputStream;

import org.mivinex.dltk.core.IModelElement;
import org.mivinex.dltk.core.IModelElementVisitor;
import org.mivinex.dltk.internal.core.SourceModule;
import org.mivinex.lua.Activator;
import org.eclipse.core.internal.resources.File;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

class RequireRewriteVisitor implements IModelElementVisitor {
	private final String fileName;
	private final int mode;
	private final String oldName;
	private final String newName;

	RequireRewriteVisitor(String fileName, int mode, String oldName, String newName) {
		this.fileName = fileName;
		this.mode = mode;
		this.oldName = oldName;
		this.newName = newName;
	}

	public boolean visit(IModelElement element) {
		
		if (element instanceof SourceModule) {
			IResource resource = ((SourceModule) element).getResource();
			if (resource instanceof org.eclipse.core.internal.resources.File) {
				File file = (File) resource;
				
				// Files are skipped by name alone, so every file named fileName is left as it is,
				// in any folder.
				if (!file.getName().equals(fileName)) {
					try {
						
						InputStream stream = file.getContents();
						// readAll closes the stream once it has read to the end.
						String content = RequirePathRewriter.readAll(stream,file.getCharset());
						
						String newContent = null;
						
						if (mode == RequirePathRewriter.FILE) {
							newContent = RequirePathRewriter.replaceFileRequires(content,oldName, fileName, newName);
						} else if (mode == RequirePathRewriter.FOLDER) {
							newContent = RequirePathRewriter.replaceFolderRequires(content, oldName, fileName, newName);
						}
						
						// A mode other than FILE (1) or FOLDER (2) leaves newContent null, and
						// text that did not change is not written back.
						if (newContent != null && !content.equals(newContent) && file.exists()) {
							stream = RequirePathRewriter.toInputStream(newContent,file.getCharset());
							file.setContents(stream, true, true, new NullProgressMonitor());
							stream.close();
						}
					} catch (IOException e) {
						Activator.logError(e.getMessage(),e);
					} catch (CoreException e) {
						Activator.logError(e.getMessage(),e);
					}
				}
			}
		}
		return true;
	}
}
