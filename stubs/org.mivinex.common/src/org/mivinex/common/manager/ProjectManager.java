// Stand-in for org.mivinex.common's ProjectManager (the outside common plug-in): project lookup and the launch
// history of a project.
package org.mivinex.common.manager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchHistory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ProjectManager {

	public interface LaunchConfigAttributesCallBack {
		String getAttribute(ILaunchConfigurationWorkingCopy work);
	}

	// Returns null when no such project exists.
	public static IProject getProjectByName(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		return project.exists() ? project : null;
	}

	// The project of what is selected in the active part (or of the active editor's file), or null. Called on
	// the UI thread.
	public static IProject getCurrentProject() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IWorkbenchPart part = page == null ? null : page.getActivePart();
		if (part == null) {
			return null;
		}
		Object element = part instanceof IEditorPart ? ((IEditorPart) part).getEditorInput() : null;
		ISelection selection = part.getSite().getSelectionProvider() == null ? null
				: part.getSite().getSelectionProvider().getSelection();
		if (element == null && selection instanceof IStructuredSelection) {
			element = ((IStructuredSelection) selection).getFirstElement();
		}
		if (element == null) {
			return null;
		}
		for (DecoupleManager manager : DecoupleManager.getManagers()) {
			IProject project = manager.convertToIProject(element);
			if (project != null) {
				return project;
			}
		}
		IResource resource = Adapters.adapt(element, IResource.class);
		return resource == null ? null : resource.getProject();
	}

	// The launch group's history, newest first, kept to the configurations whose project (as the callback
	// reads it) is the given project.
	public static ILaunchConfiguration[] getCompleteLaunchHistory(IProject project, LaunchConfigAttributesCallBack callBack,
			String launchGroupId) {
		List<ILaunchConfiguration> result = new ArrayList<>();
		LaunchHistory history = DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchHistory(launchGroupId);
		if (history != null) {
			for (ILaunchConfiguration configuration : history.getCompleteLaunchHistory()) {
				try {
					if (project.getName().equals(callBack.getAttribute(configuration.getWorkingCopy()))) {
						result.add(configuration);
					}
				} catch (CoreException e) {
					// a configuration that can't be read is left out
				}
			}
		}
		return result.toArray(new ILaunchConfiguration[0]);
	}
}
