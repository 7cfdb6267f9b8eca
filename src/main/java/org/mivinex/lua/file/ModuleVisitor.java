/*
 * Walks a project fragment's model elements for the rename participant. Each source module whose
 * resource is a workspace file is handed to updateRequiresInModule together with the renamed
 * resource and that file. It returns true for every element, modules included.
 */
package org.mivinex.lua.file;

import org.mivinex.dltk.core.IModelElement;
import org.mivinex.dltk.core.IModelElementVisitor;
import org.mivinex.dltk.internal.core.SourceModule;
import org.eclipse.core.internal.resources.File;
import org.eclipse.core.resources.IResource;

class ModuleVisitor implements IModelElementVisitor {
	final LuaFileRenameParticipant participant;
	private final IResource resource;

	ModuleVisitor(LuaFileRenameParticipant participant, IResource resource) {
		this.participant = participant;
		this.resource = resource;
	}

	public boolean visit(IModelElement element) {
		
		if (element instanceof SourceModule) {
			SourceModule module = (SourceModule) element;
			IResource moduleResource = module.getResource();
			if (moduleResource instanceof org.eclipse.core.internal.resources.File) {
				File file = (File) moduleResource;
				participant.updateRequiresInModule(module,resource,file);
			}
		}		
		return true;
	}
}
