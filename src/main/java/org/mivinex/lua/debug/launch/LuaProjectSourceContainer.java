package org.mivinex.lua.debug.launch;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mivinex.dltk.compiler.env.IModuleSource;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.ldt.core.LuaUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;

public class LuaProjectSourceContainer extends ProjectSourceContainer {

	public LuaProjectSourceContainer(IProject project, boolean searchReferencedProjects) {
		super(project, searchReferencedProjects);
	}

	@Override
	protected ISourceContainer[] createSourceContainers() throws CoreException {
		// Filtering happens only for an open project that searches referenced projects; every
		// other case returns the base containers unchanged.
		if (getProject().isOpen()) {
			if (isSearchReferencedProjects()) {
				ISourceContainer[] superResult = super.createSourceContainers();
				List buffer = new ArrayList(superResult.length);
				for (int i = 0; i < superResult.length; i++) {
					// test if the container has to be taken into account
					String containerName = superResult[i].getName();
					// Names are compared case-sensitively, so "Runtime" is kept while "runtime" is
					// dropped.
					if (containerName.startsWith(".")) {
						continue;// Project name start with "."
					}
					if (containerName.equals("runtime")) {
						continue;// Project name is "runtime"
					}
					if (containerName.equals("frameworks")) {
						continue;// Project name is "frameworks"
					}
					if (containerName.equals("release")) {
						continue;// Project name is "release"
					}
					if (containerName.equals("publish")) {
						continue;// Project name is "publish"
					}

					buffer.add(superResult[i]);
				}
				return (ISourceContainer[]) buffer.toArray(new ISourceContainer[buffer.size()]);
			} else {
				return super.createSourceContainers();
			}
		} else {
			return super.createSourceContainers();
		}

	}

	@Override
	public Object[] findSourceElements(String name) throws CoreException {
		if (name != null && name.startsWith("file:///")) {
			String projectLocation = this.getProject().getLocation().toString();
			if (name.toLowerCase().contains(projectLocation.toLowerCase())) {
				return findSourceElementsByUri(name);
			}
		}
		return super.findSourceElements(name.replaceFirst("file:", ""));
	}

	protected Object[] findSourceElementsByUri(String pUri) throws CoreException {

		URI uri = null;
		try {
			uri = new URI(pUri);
		} catch (URISyntaxException e) {
			// cant create a usable URI
			return new Object[] {};
		}
		// Without a project attribute on the launch configuration, the lookup returns no elements.
		String projectName = getDirector().getLaunchConfiguration().getAttribute("project", (String) null);

		if (projectName == null)
			return new Object[] {};
		IModuleSource moduleSourceFromAbsoluteURI = LuaUtils.getModuleSourceFromAbsoluteURI(uri,
				DLTKCore.create(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName)));
		// A module found by the Lua lookup is returned when its resource is storage; otherwise the
		// workspace files mapped to the URI location are returned, which may be none.
		if (moduleSourceFromAbsoluteURI != null && moduleSourceFromAbsoluteURI.getModelElement() != null
				&& moduleSourceFromAbsoluteURI.getModelElement().getResource() instanceof IStorage)
			return new Object[] { moduleSourceFromAbsoluteURI.getModelElement().getResource() };

		IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(uri);
		return Arrays.copyOf(files, files.length, Object[].class);

	}

}
