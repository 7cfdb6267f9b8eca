// Stand-in for org.mivinex.ldt's LuaUtils (the outside Lua Development Tools core): Lua project and
// module look-ups.
package org.mivinex.ldt.core;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.mivinex.dltk.compiler.env.IModuleSource;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IProjectFragment;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.core.ISourceModule;
import org.mivinex.dltk.core.ModelException;
import org.mivinex.dltk.internal.core.ScriptProject;
import org.mivinex.ldt.core.internal.LuaLanguageToolkit;

public class LuaUtils {
	private LuaUtils() {
	}

	// The path of the module's file below the source folder that holds it, dotted and without ".lua";
	// null for a file outside every source folder.
	public static String getModuleFullName(ISourceModule module) {
		IPath path = module.getResource().getFullPath();
		try {
			for (IProjectFragment fragment : ((ScriptProject) module.getScriptProject()).getAllProjectFragments()) {
				IPath folder = fragment.getResource().getFullPath();
				if (folder.isPrefixOf(path) && "lua".equals(path.getFileExtension())) {
					return path.removeFirstSegments(folder.segmentCount()).removeFileExtension().toString().replace('/', '.');
				}
			}
		} catch (ModelException e) {
			// an unreadable buildpath has no source folders
		}
		return null;
	}

	// Only files of the project's own workspace tree are found; modules of buildpath libraries and
	// execution environments outside the workspace are not searched yet, and give null.
	public static IModuleSource getModuleSourceFromAbsoluteURI(URI uri, IScriptProject project) {
		if (uri == null || project == null) {
			return null;
		}
		for (IFile file : ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(uri)) {
			if (file.getProject().equals(project.getProject()) && file.exists()) {
				ISourceModule module = DLTKCore.createSourceModuleFrom(file);
				return () -> module;
			}
		}
		return null;
	}

	// Open workspace projects with the Lua nature.
	public static IProject[] getLuaProjects() {
		String nature = LuaLanguageToolkit.getDefault().getNatureId();
		List<IProject> result = new ArrayList<>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			try {
				if (project.isOpen() && project.hasNature(nature)) {
					result.add(project);
				}
			} catch (CoreException e) {
				// a project that cannot be read is not counted
			}
		}
		return result.toArray(new IProject[0]);
	}
}
