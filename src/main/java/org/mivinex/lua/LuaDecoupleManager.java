/*
 * Provides the Lua-specific hooks for shared project handling: it maps explorer selections to
 * projects, prepares Cocos projects, and supplies the launcher and runtime builder.
 * postActionForCocosProject first writes or updates the project's script buildpath, then may copy
 * config.json into the prebuilt iOS and Android packages, and finally runs a WorkbenchUpdateTask
 * on the UI thread through syncExec. That task calls addToActiveWorkingSets and then
 * openCocosPerspective, so the project is already in its working sets when the explorer is
 * refreshed and the project is selected.
 */
package org.mivinex.lua;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mivinex.common.logger.CocosLogger;
import org.mivinex.common.manager.CocosLaunchManager;
import org.mivinex.common.manager.DecoupleManager;
import org.mivinex.common.manager.RuntimeBuilderManager;
import org.mivinex.common.utils.FileUtil;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IBuildpathEntry;
import org.mivinex.dltk.core.IModelElement;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.core.ModelException;
import org.mivinex.dltk.internal.ui.scriptview.BuildPathContainer;
import org.mivinex.dltk.internal.ui.scriptview.ScriptExplorerPart;
import org.mivinex.lua.ui.explorer.CocosExplorer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.Workbench;

public class LuaDecoupleManager extends DecoupleManager{
	/**
	 * This segment sits between the container prefix and the engine version; the update branch
	 * recognises cocos entries by the path up to and including it.
	 */
	private final String COCOS_CONTAINER = "cocos2dx";
	
	@Override
	public IProject convertToIProject(Object obj) {
		// Any other kind of selection gives null.
		if (obj instanceof IModelElement) {
			IModelElement element = (IModelElement) obj;
			IScriptProject scriptProject = element
					.getScriptProject();
			return scriptProject.getProject();
		} else if (obj instanceof BuildPathContainer) {
			BuildPathContainer container = (BuildPathContainer) obj;
			return container.getScriptProject().getProject();
		}		
		return null;
	}
	
	@Override
	public void postActionForCocosProject(final IProject project, boolean isActivePath, IWorkingSet[] sets){
		/**
		 * 处理buildpath
		 */
		String projectPath = project.getLocation().toFile().getAbsolutePath();
		// A missing .buildpath file is treated as a project with no buildpath yet. A fresh
		// buildpath gets three entries in this order: the project itself as a library, the
		// cocos2dx container for the current engine version, and the fixed lua 5.1 container. With
		// engine version 3.2, for example, the cocos container path is
		// org.mivinex.ldt.ExecutionEnvironmentContainer/cocos2dx/3.2.
		if (!new File(projectPath + File.separator + ".buildpath").exists()) {
			String luaVersion = LuaUtils2.getLuaVersion();
			IPath containerPathCocos = new Path(
					"org.mivinex.ldt.ExecutionEnvironmentContainer")
					.append(COCOS_CONTAINER).append(luaVersion);
			IPath containerPathLua = new Path(
					"org.mivinex.ldt.ExecutionEnvironmentContainer")
					.append("lua").append("5.1");
			IBuildpathEntry containerEntryCocos = DLTKCore
					.newContainerEntry(containerPathCocos);
			IBuildpathEntry containerEntryLua = DLTKCore
					.newContainerEntry(containerPathLua);

			IBuildpathEntry projectEntry = DLTKCore.newLibraryEntry(project
					.getFullPath());

			IBuildpathEntry[] newBuildpath = new IBuildpathEntry[] {
					projectEntry, containerEntryCocos, containerEntryLua };
			IScriptProject scriptProject = DLTKCore.create(project);
			try {
				scriptProject.setRawBuildpath(newBuildpath, null);
			} catch (ModelException e) {
				// The error is only logged, and the method goes on to the config.json and
				// workbench steps.
				CocosLogger.LOG.error("add buildpath to lua project error", e);
			}
		} else {
			// An existing buildpath keeps its order and length; only cocos2dx container entries are
			// replaced, so they follow the current engine version.
			IScriptProject scriptProject = DLTKCore.create(project);
			try {
				String luaVersion = LuaUtils2.getLuaVersion();
				IPath containerPathCocos = new Path(
						"org.mivinex.ldt.ExecutionEnvironmentContainer")
						.append(COCOS_CONTAINER).append(luaVersion);
				IBuildpathEntry[] oldBuildpath = scriptProject.getRawBuildpath();
				IBuildpathEntry[] newBuildpath = new IBuildpathEntry[oldBuildpath.length];
				for (int i=0; i<oldBuildpath.length; i++) {
					// An entry matches when its path minus the last segment equals the cocos
					// prefix minus the version. For example, an entry .../cocos2dx/3.0-stable
					// matches while the current path is .../cocos2dx/3.2, so it is rebuilt with
					// 3.2. Every other entry, including the lua container, is kept unchanged.
					if (oldBuildpath[i].getPath().removeLastSegments(1).equals(containerPathCocos.removeLastSegments(1))) {
						newBuildpath[i] = DLTKCore.newContainerEntry(containerPathCocos);
					} else {
						newBuildpath[i] = oldBuildpath[i];
					}
				}
				scriptProject.setRawBuildpath(newBuildpath, null);
			} catch (ModelException e) {
				CocosLogger.LOG.error("modify buildpath to lua project error",
						e);
			}
		}
		/**
		 * 添加config.json到ipa/apk包中
		 */
		if(isActivePath == true){
			// This runs only when isActivePath is true. The copy happens only if config.json
			// exists in the project root, and it goes into both the .app under runtime/ios and the
			// .apk under runtime/android. If the first copy throws an IOException, the second is
			// skipped and the error is logged.
			try {
				String configJsonPath = projectPath
						+ File.separator + "config.json";
				String macPackagePath = projectPath
						+ File.separator + "runtime"
						+ File.separator + "ios"
						+ File.separator + "PrebuiltRuntimeLua.app";
				String androidPackagePath = projectPath
						+ File.separator + "runtime"
						+ File.separator + "android"
						+ File.separator + "PrebuiltRuntimeLua.apk";
				if(new File(configJsonPath).exists()){
					FileUtil.copyFileToPackage(configJsonPath, macPackagePath);
					FileUtil.copyFileToPackage(configJsonPath, androidPackagePath);
				}
			} catch (IOException e) {
				CocosLogger.LOG.error("add config.json to apk/app error",
						e);
			}
		}
		/**
		 * 激活working set并重新绘制项目工程
		 */
		Display.getDefault().syncExec(new WorkbenchUpdateTask(this, project, sets));
	}
	
	/**
	 * Does nothing when sets is null or empty. Otherwise it adds the script project to the given
	 * sets; if the Cocos explorer view is open and has a working set model, it also makes the
	 * given sets active ahead of the sets that were already active.
	 */
	final void addToActiveWorkingSets(IProject project, IWorkingSet[] sets) {
		
		if (sets==null || sets.length == 0) {
			return;
		}
		
		// Add project to given working set
		IWorkingSetManager manager = PlatformUI.getWorkbench()
				.getWorkingSetManager();
		// DLTKCore.create gives the project's script-model element, and that element, not the
		// IProject, is what is added to the sets.
		manager.addToWorkingSets(DLTKCore.create(project), sets);
		IViewPart viewPart = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage()
				.findView("org.mivinex.lua.ui.explorer.CocosExplorer");
		if (viewPart != null) {
			ScriptExplorerPart explorerPart = (ScriptExplorerPart) viewPart;
			// Without a working set model there are no active sets to change.
			if(explorerPart.getWorkingSetModel() == null) {
				return;
			}
			List<IWorkingSet> workingSets = new ArrayList<IWorkingSet>(Arrays.asList(sets));
			IWorkingSet activeSets[] = explorerPart.getWorkingSetModel().getActiveWorkingSets();
			List<IWorkingSet> oldSets = new ArrayList<IWorkingSet>(Arrays.asList(activeSets));
			// Removing the old sets and then appending them puts the new sets first without
			// duplicates; for example, given [A,B] with active [B,C], the result is [A,B,C].
			workingSets.removeAll(oldSets);
			workingSets.addAll(oldSets);
			IWorkingSet newSets[] = workingSets.toArray(new IWorkingSet[]{});
			explorerPart.getWorkingSetModel().setActiveWorkingSets(newSets);
		}
	}
	
	/**
	 * Switches the active window to the Cocos perspective unless it is already showing, then
	 * updates the Cocos explorer if that view is present.
	 */
	final void openCocosPerspective(IProject project, IWorkingSet[] sets) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
		// With no active page, oldPerspectiveId is null and never equals the Cocos id, so a new
		// page is opened with that perspective.
		String oldPerspectiveId = page != null ? page.getPerspective().getId() : null;
		IPerspectiveDescriptor perspective = workbench.getActiveWorkbenchWindow().getWorkbench()
				.getPerspectiveRegistry().findPerspectiveWithId("org.mivinex.lua.ui.perspectives.CocosPerspectives");

		/**
		 * 切换到cocos专属perspective
		 */
		if (!"org.mivinex.lua.ui.perspectives.CocosPerspectives".equals(oldPerspectiveId)) {
			try {
				if (page != null) {
					// 如果workbench window存在一个perspective，则修改它的perspective为cocos
					page.setPerspective(perspective);
				} else {
					// 如果workbench window不存在perspective，则显示新建的cocos perspective
					IAdaptable input = ((Workbench) workbench)
							.getDefaultPageInput();
					workbench.getActiveWorkbenchWindow().openPage(
							"org.mivinex.lua.ui.perspectives.CocosPerspectives", input);
				}
			} catch (WorkbenchException e1) {
				CocosLogger.LOG.error("open cocos perspective error", e1);
			}
		}

		// The page is looked up again because the switch above may have changed the perspective or
		// opened a new page.
		IViewPart viewPart = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage()
				.findView("org.mivinex.lua.ui.explorer.CocosExplorer");
		if (viewPart instanceof CocosExplorer) {
			TreeViewer viewer = ((CocosExplorer) viewPart).getTreeViewer();
			// The working sets are expanded and the tree is refreshed before the project is
			// selected and expanded; a null project skips selecting and expanding.
			if(sets!=null && sets.length>0) {
				viewer.setExpandedElements(sets);
			}
			viewer.refresh();
			if (project != null) {
				IScriptProject scriptProject = DLTKCore
						.create(project);
				viewer.setSelection(new StructuredSelection(
						scriptProject));
				viewer.setExpandedState(scriptProject, true);
			}
		}	
	}

	@Override
	public CocosLaunchManager.ICocosLauncher getCocosLauncherManager() {
		// Each call returns a new instance.
		return new org.mivinex.lua.debug.launch.LaunchAttributeKeys();
	}

	@Override
	public RuntimeBuilderManager.IRuntimeBuilder getRuntimeBuilder() {
		// Each call returns a new builder.
		return new LuaRuntimeBuilder();
	}	
}
