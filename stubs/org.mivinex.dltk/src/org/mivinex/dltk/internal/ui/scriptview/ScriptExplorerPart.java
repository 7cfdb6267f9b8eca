// Stand-in for org.mivinex.dltk's ScriptExplorerPart (the outside DLTK script explorer view): a tree of
// the workspace's projects as script projects, or of the active working sets holding the same elements,
// filtered by the viewer filters contributed for the view's id to org.mivinex.dltk.ui.scriptElementFilters.
package org.mivinex.dltk.internal.ui.scriptview;

import java.util.Arrays;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.actions.DeleteResourceAction;
import org.eclipse.ui.actions.OpenWithMenu;
import org.eclipse.ui.actions.RefreshAction;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ViewPart;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.internal.ui.workingsets.WorkingSetModel;

/**
 * Builds a tree viewer rooted at the workspace root and adds each viewer filter whose targetId
 * equals this view's site id. It refreshes asynchronously on every post-change resource event
 * until dispose removes the listener. In mode 2 the top level is the active working sets from the
 * WorkingSetModel, falling back to all projects wrapped by DLTKCore.create when none are active;
 * any other mode shows the projects. Children are either the members of a working set, with
 * projects wrapped, or the members of whatever adapts to an accessible container, so a failed or
 * inaccessible lookup gives no children. Labels and images come from the workbench label provider
 * applied to the underlying project or resource, while working sets show their label without an
 * image. The context menu is rebuilt each time it opens.
 */
public class ScriptExplorerPart extends ViewPart implements IMenuListener {
	private static final int WORKING_SETS_MODE = 2;

	private TreeViewer viewer;
	private final WorkingSetModel workingSetModel = new WorkingSetModel();
	private int mode = 1;
	private final IResourceChangeListener refresher = event -> Display.getDefault().asyncExec(() -> {
		if (!viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	});

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new Content());
		viewer.setLabelProvider(new Labels());
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.mivinex.dltk.ui.scriptElementFilters")) {
			if (getSite().getId().equals(element.getAttribute("targetId"))) {
				try {
					viewer.addFilter((ViewerFilter) element.createExecutableExtension("class"));
				} catch (CoreException e) {
					Platform.getLog(getClass()).log(e.getStatus());
				}
			}
		}
		viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		ResourcesPlugin.getWorkspace().addResourceChangeListener(refresher, IResourceChangeEvent.POST_CHANGE);
		viewer.addPostSelectionChangedListener(this::handlePostSelectionChanged);
		getSite().setSelectionProvider(viewer);

		MenuManager menuManager = new MenuManager("#PopupMenu");
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(this);
		viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menuManager, viewer);
	}

	@Override
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(refresher);
		super.dispose();
	}

	@Override
	public void setFocus() {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().setFocus();
		}
	}

	public TreeViewer getTreeViewer() {
		return viewer;
	}

	public WorkingSetModel getWorkingSetModel() {
		return workingSetModel;
	}

	// 1 = projects at top level, 2 = active working sets at top level.
	public void setMode(int mode) {
		this.mode = mode;
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

	// Open With (for one selected resource), Refresh, Delete, the slot for contributed actions, Properties.
	@Override
	public void menuAboutToShow(IMenuManager menu) {
		IStructuredSelection selection = viewer.getStructuredSelection();
		IResource resource = Adapters.adapt(selection.getFirstElement(), IResource.class);
		if (resource != null && selection.size() == 1) {
			MenuManager openWith = new MenuManager("Open Wit&h");
			openWith.add(new OpenWithMenu(getSite().getPage(), resource));
			menu.add(openWith);
		}
		RefreshAction refresh = new RefreshAction(getSite());
		refresh.selectionChanged(selection);
		DeleteResourceAction delete = new DeleteResourceAction(getSite());
		delete.selectionChanged(selection);
		menu.add(new Separator());
		menu.add(refresh);
		menu.add(delete);
		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menu.add(new Separator());
		menu.add(new PropertyDialogAction(getSite(), viewer));
	}

	// Hook for subclasses; linking the selection with an editor is not written.
	protected void handlePostSelectionChanged(SelectionChangedEvent event) {
	}

	private final class Content implements ITreeContentProvider {
		@Override
		public Object[] getElements(Object input) {
			if (mode == WORKING_SETS_MODE) {
				IWorkingSet[] sets = workingSetModel.getActiveWorkingSets();
				if (sets.length > 0) {
					return sets;
				}
			}
			IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			Object[] result = new Object[projects.length];
			for (int i = 0; i < projects.length; i++) {
				result[i] = DLTKCore.create(projects[i]);
			}
			return result;
		}

		@Override
		public Object[] getChildren(Object element) {
			if (element instanceof IWorkingSet) {
				IAdaptable[] members = ((IWorkingSet) element).getElements();
				Object[] result = new Object[members.length];
				for (int i = 0; i < members.length; i++) {
					result[i] = members[i] instanceof IProject ? DLTKCore.create((IProject) members[i]) : members[i];
				}
				return result;
			}
			IContainer container = Adapters.adapt(element, IContainer.class);
			if (container == null || !container.isAccessible()) {
				return new Object[0];
			}
			try {
				return container.members();
			} catch (CoreException e) {
				return new Object[0];
			}
		}

		@Override
		public Object getParent(Object element) {
			if (mode == WORKING_SETS_MODE) {
				for (IWorkingSet set : workingSetModel.getActiveWorkingSets()) {
					if (Arrays.asList(getChildren(set)).contains(element)) {
						return set;
					}
				}
			}
			if (element instanceof IResource) {
				IResource parent = ((IResource) element).getParent();
				return parent instanceof IProject ? DLTKCore.create((IProject) parent) : parent;
			}
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}
	}

	private static final class Labels extends LabelProvider {
		private final WorkbenchLabelProvider workbench = new WorkbenchLabelProvider();

		@Override
		public String getText(Object element) {
			if (element instanceof IWorkingSet) {
				return ((IWorkingSet) element).getLabel();
			}
			return workbench.getText(resourceOf(element));
		}

		@Override
		public Image getImage(Object element) {
			return element instanceof IWorkingSet ? null : workbench.getImage(resourceOf(element));
		}

		@Override
		public void dispose() {
			workbench.dispose();
			super.dispose();
		}

		private static Object resourceOf(Object element) {
			if (element instanceof IScriptProject) {
				return ((IScriptProject) element).getProject();
			}
			IResource resource = Adapters.adapt(element, IResource.class);
			return resource != null ? resource : element;
		}
	}
}
