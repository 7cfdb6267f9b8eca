// Stand-in for org.mivinex.dltk's ScriptProject (the outside DLTK script model framework): the handle of
// a workspace project in the script model.
package org.mivinex.dltk.internal.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.Platform;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IBuildpathEntry;
import org.mivinex.dltk.core.IProjectFragment;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.core.ModelException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Wraps a workspace project as a script project whose buildpath is reread from its .buildpath XML
 * file on every getRawBuildpath call, giving an empty array when that file is absent, and is
 * rewritten whole by setRawBuildpath. Each entry is stored as a kind and a path, split from the
 * entry's toString at the first colon. On reading, kind src gives a source entry, lib a library
 * entry and anything else a container entry. getAllProjectFragments keeps only the src entries
 * whose folders exist.
 */
public class ScriptProject implements IScriptProject {
	private static final String BUILDPATH = ".buildpath";
	private final IProject project;

	public ScriptProject(IProject project) {
		this.project = project;
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public IScriptProject getScriptProject() {
		return this;
	}

	@Override
	public IResource getResource() {
		return project;
	}

	// The buildpath is kept in the project's .buildpath file, one buildpathentry element per entry.
	@Override
	public IBuildpathEntry[] getRawBuildpath() throws ModelException {
		List<IBuildpathEntry> entries = new ArrayList<>();
		IFile file = project.getFile(BUILDPATH);
		if (!file.exists()) {
			return new IBuildpathEntry[0];
		}
		try (InputStream in = file.getContents(true)) {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("buildpathentry");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				String kind = element.getAttribute("kind");
				IPath path = new Path(element.getAttribute("path"));
				entries.add("src".equals(kind) ? DLTKCore.newSourceEntry(path)
						: "lib".equals(kind) ? DLTKCore.newLibraryEntry(path) : DLTKCore.newContainerEntry(path));
			}
		} catch (Exception e) {
			throw new ModelException(new Status(IStatus.ERROR, "org.mivinex.dltk", "Cannot read " + file.getFullPath(), e));
		}
		return entries.toArray(new IBuildpathEntry[0]);
	}

	@Override
	public void setRawBuildpath(IBuildpathEntry[] entries, IProgressMonitor monitor) throws ModelException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<buildpath>\n");
		for (IBuildpathEntry entry : entries) {
			String kindAndPath = entry.toString();
			int colon = kindAndPath.indexOf(':');
			xml.append("\t<buildpathentry kind=\"").append(kindAndPath, 0, colon).append("\" path=\"")
					.append(kindAndPath.substring(colon + 1)).append("\"/>\n");
		}
		xml.append("</buildpath>\n");
		IFile file = project.getFile(BUILDPATH);
		InputStream in = new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8));
		try {
			if (file.exists()) {
				file.setContents(in, true, false, monitor);
			} else {
				file.create(in, true, monitor);
			}
		} catch (CoreException e) {
			throw new ModelException(e.getStatus());
		}
	}

	// One fragment per source entry whose folder exists; a relative path is taken inside the project.
	public IProjectFragment[] getAllProjectFragments() throws ModelException {
		List<IProjectFragment> fragments = new ArrayList<>();
		for (IBuildpathEntry entry : getRawBuildpath()) {
			if (entry.toString().startsWith("src:")) {
				IPath path = entry.getPath();
				IResource folder = path.isAbsolute() ? project.getWorkspace().getRoot().findMember(path)
						: project.findMember(path);
				if (folder instanceof IContainer) {
					fragments.add(new ProjectFragment(this, folder));
				}
			}
		}
		return fragments.toArray(new IProjectFragment[0]);
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(project)) {
			return adapter.cast(project);
		}
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	// Handles are created anew by DLTKCore.create, so two handles of one project must be equal.
	@Override
	public boolean equals(Object o) {
		return o instanceof ScriptProject && ((ScriptProject) o).project.equals(project);
	}

	@Override
	public int hashCode() {
		return project.hashCode();
	}

	@Override
	public String toString() {
		return project.getName();
	}
}
