/*
 * A new-file page that accepts only names ending in .lua or names with no extension at all. A bare
 * name is checked as if .lua were appended. After building the controls, it posts a task that runs
 * the advanced-button handler once the UI is idle. When it fills in the container field, it
 * reaches the container tree through private fields and gives it the cocos explorer's filters.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.util.List;

import org.mivinex.common.ui.handlers.WorkbenchHandler;
import org.mivinex.common.utils.ReflectUtil;
import org.mivinex.lua.ui.explorer.CocosExplorer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.internal.ide.misc.ContainerSelectionGroup;
import org.eclipse.ui.internal.ide.misc.ResourceAndContainerGroup;

@SuppressWarnings("restriction")
public class LuaFileCreationPage extends WizardNewFileCreationPage {
	private IContentType contentType;
	private List filterList = null;

	public LuaFileCreationPage(String pageName, IStructuredSelection selection)
	{
		super( pageName, selection );
	}

	public void createControl( Composite parent )
	{
		super.createControl( parent );
		// asyncExec runs the task after createControl returns, when all of the page's widgets
		// exist.
		Display.getDefault().asyncExec(new AdvancedButtonRunnable(this));
	}

	/**
	 * This override makes the protected method callable from AdvancedButtonRunnable, which shares
	 * this package but not the superclass's.
	 */
	@Override
	protected void handleAdvancedButtonSelect() {
		super.handleAdvancedButtonSelect();
	}

	 protected void initialPopulateContainerNameField()
	    {
	        super.initialPopulateContainerNameField();
	        IPath path = getContainerFullPath();
	        if (path != null && path.segmentCount() > 0)
	        {
	        	setContainerFullPath(path);
	        }
	        // The resource group, container group and tree are private fields fetched by name. If
	        // any lookup yields null, the method stops and the tree keeps its own filters.
	        ResourceAndContainerGroup group = (ResourceAndContainerGroup) ReflectUtil.instance.getField(WizardNewFileCreationPage.class, this, "resourceGroup");
	        if (group == null)
	        {
	        	return;
	        }
	        ContainerSelectionGroup selectionGroup = (ContainerSelectionGroup) ReflectUtil.instance.getField(group, "containerGroup");
	        if (selectionGroup == null)
	        {
	        	return;
	        }
	        TreeViewer treeViewer = (TreeViewer) ReflectUtil.instance.getField(selectionGroup, "treeViewer");
	        if (treeViewer == null)
	        {
	        	return;
	        }
	        CocosExplorer view = (CocosExplorer) WorkbenchHandler.instance.findView("org.mivinex.lua.ui.explorer.CocosExplorer");
	        if (view == null)
	        {
	        	return;
	        }
	        // The container tree then hides the same resources as the explorer view.
	        treeViewer.setFilters(view.getTreeViewer().getFilters());
	    }

	protected boolean validatePage()
	{
		// Both messages are cleared first so that an error from an earlier check does not remain
		// once the input is valid.
		setMessage( null );
		setErrorMessage( null );

		boolean valid = super.validatePage();
		if( !valid )
		{
			return false;
		}
		String fileName = getFileName();
		IPath containerPath = getContainerFullPath();
		if( containerPath != null && !containerPath.isEmpty() && fileName != null )
		{
			// For example, "main.txt" is rejected, while "main" and "main.lua" pass this check.
			if( !hasLuaExtension(fileName) )
			{
				setErrorMessage( "The file name must end in one of the following extension .lua" );
				return false;
			}
			// A name without a dot is checked as it will be created. For "main" in /Demo/src, that
			// is /Demo/src/main.lua, which must be a valid path and must not already exist as
			// either a file or a folder.
			if ((fileName.lastIndexOf('.') == -1))
			{
				IPath seg = containerPath.append(addLuaExtension(fileName));
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				IStatus status = workspace.validatePath(seg.toString(), IResource.FOLDER);
				if (!status.isOK())
				{
					setErrorMessage(status.getMessage());
					return false;
				}
				if (workspace.getRoot().getFolder(seg).exists() || workspace.getRoot().getFile(seg).exists())
				{
					setErrorMessage("The same name already exists.");
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * This checks only whether a dot exists, so "a.lua.bak" and "v1.2" fail while "init" passes.
	 */
	private boolean hasLuaExtension(String fileName){
		if (fileName.lastIndexOf('.') != -1)
		{
			return fileName.endsWith(".lua");
		}
		return true;
	}
	
	/**
	 * The extension is appended unconditionally, so "x.lua" would become "x.lua.lua". validatePage
	 * calls this only for names without a dot.
	 */
	public String addLuaExtension(String name){
		StringBuffer nameBuffer = new StringBuffer(name);
		nameBuffer.append(".lua");
		return nameBuffer.toString();
	}

}
