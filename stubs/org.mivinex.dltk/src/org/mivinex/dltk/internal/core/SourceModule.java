// Stand-in for org.mivinex.dltk's SourceModule (the outside DLTK script model framework): the handle of
// a script source file.
package org.mivinex.dltk.internal.core;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.core.ISourceModule;
import org.mivinex.dltk.core.ModelException;

/**
 * Wraps a workspace file as a source module: getSource reads it whole in the file's charset, and
 * getScriptProject gets its project's handle from DLTKCore.
 */
public class SourceModule implements ISourceModule {
	private final IFile file;

	public SourceModule(IFile file) {
		this.file = file;
	}

	@Override
	public IScriptProject getScriptProject() {
		return DLTKCore.create(file.getProject());
	}

	@Override
	public IResource getResource() {
		return file;
	}

	public String getSource() throws ModelException {
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), file.getCharset());
		} catch (CoreException | IOException e) {
			throw new ModelException(new Status(IStatus.ERROR, "org.mivinex.dltk", "Cannot read " + file.getFullPath(), e));
		}
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(file)) {
			return adapter.cast(file);
		}
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SourceModule && ((SourceModule) o).file.equals(file);
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}

	@Override
	public String toString() {
		return file.getFullPath().toString();
	}
}
