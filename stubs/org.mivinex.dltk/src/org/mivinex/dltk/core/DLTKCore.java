// Stand-in for org.mivinex.dltk's DLTKCore (the outside DLTK script model framework): static factory
// for model handles and buildpath entries.
package org.mivinex.dltk.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.mivinex.dltk.internal.core.ScriptProject;
import org.mivinex.dltk.internal.core.SourceModule;

public class DLTKCore {
	public static boolean DEBUG = false;

	private DLTKCore() {
	}

	// Handles only: creating one touches no file, as in the real model.
	public static IScriptProject create(IProject project) {
		return project == null ? null : new ScriptProject(project);
	}

	public static ISourceModule createSourceModuleFrom(IFile file) {
		return file == null ? null : new SourceModule(file);
	}

	public static IBuildpathEntry newContainerEntry(IPath containerPath) {
		return new Entry("con", containerPath);
	}

	public static IBuildpathEntry newLibraryEntry(IPath path) {
		return new Entry("lib", path);
	}

	public static IBuildpathEntry newSourceEntry(IPath path) {
		return new Entry("src", path);
	}

	private static final class Entry implements IBuildpathEntry {
		private final String kind;
		private final IPath path;

		Entry(String kind, IPath path) {
			this.kind = kind;
			this.path = path;
		}

		@Override
		public IPath getPath() {
			return path;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Entry && ((Entry) o).kind.equals(kind) && String.valueOf(((Entry) o).path).equals(String.valueOf(path));
		}

		@Override
		public int hashCode() {
			return kind.hashCode() * 31 + String.valueOf(path).hashCode();
		}

		// "kind:path", with the kind as the .buildpath file writes it (src, lib, con).
		@Override
		public String toString() {
			return kind + ":" + path;
		}
	}
}
