/*
 * Extends the script explorer view with menu pruning, file preview and selection driven from
 * outside the view. Before the context menu shows, it drops the type hierarchy action. It also
 * drops the Open With submenu when a project or project fragment is selected. Each post-selection
 * change on a workspace file sends that file's paths to the preview service. Outside callers use
 * selection(Object), which swaps a project for its tree node and hands expand-and-select to
 * SelectElementTask on the UI thread.
 */
package org.mivinex.lua.ui.explorer;

import org.mivinex.common.command.ISelectionInvoker;
import org.mivinex.dltk.internal.core.ProjectFragment;
import org.mivinex.dltk.internal.core.ScriptProject;
import org.mivinex.dltk.internal.ui.scriptview.ScriptExplorerPart;
import org.mivinex.simpleview.service.PreviewService;
import org.mivinex.simpleview.service.request.PreviewRquest;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

public class CocosExplorer extends ScriptExplorerPart implements ISelectionInvoker{
	public static final String VIEW_ID="org.mivinex.lua.ui.explorer.CocosExplorer";
	
	/**
	 * Compared with the submenu text exactly, including the & mnemonic marker, so any other
	 * spelling leaves the submenu in place.
	 */
	private static final String OPEN_WITH_LABEL = "Open Wit&h";
	
	private static final String TYPE_HIERARCHY_ACTION_ID = "org.mivinex.dltk.ui.edit.text.script.open.type.hierarchy";
	

	@Override
	public void menuAboutToShow(IMenuManager menu) {
		super.menuAboutToShow(menu);
		
		//移除 open with .. 子菜单
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof MenuManager && OPEN_WITH_LABEL.equals(((MenuManager) item).getMenuText())) {
				if (hasProjectSelected())
					menu.remove(item);
			}
			if (item instanceof ActionContributionItem
					&& TYPE_HIERARCHY_ACTION_ID.equals(((ActionContributionItem) item).getAction().getActionDefinitionId()))
				menu.remove(item);
		}
	}
	
	/**
	 * Check if project is selected.
	 * 
	 * @return true if project is selected
	 */
	private boolean hasProjectSelected() {
		final StructuredSelection selection = (StructuredSelection) getTreeViewer().getSelection();
		Object[] selectedEntries = selection.toArray();

		boolean projectSelected = false;
		for (Object selectedEntry : selectedEntries) {
			// One project or fragment anywhere in a multi-selection is enough, even when files are
			// selected alongside it.
			if (selectedEntry instanceof ScriptProject || selectedEntry instanceof ProjectFragment) {
				projectSelected = true;
				break;
			}
		}
		return projectSelected;
	}
	protected void handlePostSelectionChanged(SelectionChangedEvent event) {
		super.handlePostSelectionChanged(event);
		Object element=((StructuredSelection)event.getSelection()).getFirstElement();
		if(element instanceof IFile){
			IFile file=(IFile) element;
			String projectPath=file.getProject().getLocation().toOSString();
			String filePath=file.getLocation().toOSString();
			// Carries the file's absolute path and the project's absolute location; the relative
			// path set next is the workspace path, such as /Game/src/main.lua.
			PreviewRquest r=new PreviewRquest(filePath,projectPath);
			r.setRelativePath(file.getFullPath().toOSString());
			PreviewService.getInstance().service(r);
		}
	}
	
	/**
	 * 在树中展开并选中给定元素，若它是某个项目则改为选中对应的项目节点
	 */
	@Override
	public void selection(Object element) {
		if(getTreeViewer()!=null){
			TreeItem[] items=getTreeViewer().getTree().getItems();
			//get the element of tree item
			if(items!=null){
				for(int i=0;i<items.length;i++){
					Object data=items[i].getData();
					// Only top-level items are scanned, and the match compares the wrapped
					// resource project by identity, so an IProject passed in is replaced by its
					// ScriptProject node; any other element is passed on unchanged.
					if(data instanceof ScriptProject && ((ScriptProject)items[i].getData()).getProject()==element){
						element=items[i].getData();
						break;
					}
				}
			}
			// Posted with asyncExec so expanding and selecting run later on the UI thread instead
			// of inside this call.
			Display.getDefault().asyncExec(new SelectElementTask(this, element));
		}
	}
}
