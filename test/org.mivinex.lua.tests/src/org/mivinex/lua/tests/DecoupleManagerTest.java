/*
 * Checks the hooks that the Lua plugin contributes to the common layer's decoupleManagers
 * extension point, taking the manager from the extension registry as that layer does. setUp points
 * the engine preference at the engine under the mivinex.stubs property and creates the Lua project
 * Demo with an empty config.json. tearDown restores the preference, deletes Demo and removes every
 * working set, so no test sees another's sets. The postAction tests call postActionForCocosProject
 * and then inspect the raw buildpath, the runtime packages on disk and the workbench state it
 * leaves.
 */
package org.mivinex.lua.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mivinex.lua.tests.TestSupport.ENGINE;
import static org.mivinex.lua.tests.TestSupport.LUA;
import static org.mivinex.lua.tests.TestSupport.page;
import static org.mivinex.lua.tests.TestSupport.project;
import static org.mivinex.lua.tests.TestSupport.store;
import static org.mivinex.lua.tests.TestSupport.ui;
import static org.mivinex.lua.tests.TestSupport.write;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.mivinex.common.manager.DecoupleManager;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IBuildpathEntry;
import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.internal.ui.scriptview.BuildPathContainer;
import org.mivinex.lua.LuaUtils2;
import org.mivinex.lua.ui.explorer.CocosExplorer;

/** LuaDecoupleManager's hooks, found and called as the common layer does. */
public class DecoupleManagerTest {
	/**
	 * Prefix of the container paths: an entry is this prefix plus a kind and a version, such as
	 * lua/5.1.
	 */
	private static final String CONTAINER = "org.mivinex.ldt.ExecutionEnvironmentContainer/";

	private IProject demo;
	private DecoupleManager manager;

	@Before
	public void setUp() throws Exception {
		store().setValue(ENGINE, System.getProperty("mivinex.stubs") + "/engine");
		demo = project("Demo", LUA);
		write(demo.getFile("config.json"), "{}");
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.mivinex.common.decoupleManagers")) {
			// Each contribution is instantiated and the last one the registry lists is kept; with
			// none, manager stays null.
			manager = (DecoupleManager) element.createExecutableExtension("class");
		}
	}

	@After
	public void tearDown() throws Exception {
		store().setToDefault(ENGINE);
		demo.delete(true, true, null);
		IWorkingSetManager sets = PlatformUI.getWorkbench().getWorkingSetManager();
		for (IWorkingSet set : sets.getWorkingSets()) {
			sets.removeWorkingSet(set);
		}
	}

	// The cocos2dx container names the engine's version, which the common layer reads from the engine.
	private static String engineVersion() {
		try {
			return LuaUtils2.getLuaVersion();
		} catch (UnsupportedOperationException e) {
			// A missing engine version skips the test instead of failing it. The null return is
			// never reached, because assumeNoException always throws.
			Assume.assumeNoException("the engine version is not readable yet", e);
			return null;
		}
	}

	private List<String> buildpath() throws Exception {
		// Keeps the stored order, so comparing lists also checks the order of entries.
		List<String> paths = new ArrayList<>();
		for (IBuildpathEntry entry : DLTKCore.create(demo).getRawBuildpath()) {
			paths.add(entry.getPath().toString());
		}
		return paths;
	}

	@Test
	public void postActionWritesBuildpathCopiesConfigActivatesSetAndSelectsProject() throws Exception {
		String version = engineVersion();
		File runtime = demo.getLocation().append("runtime").toFile();
		// These are the two packages the post action copies config.json into: an app folder and an
		// apk built as a zip with one empty entry, since the check later opens it as a zip.
		File app = new File(runtime, "ios/PrebuiltRuntimeLua.app");
		File apk = new File(runtime, "android/PrebuiltRuntimeLua.apk");
		app.mkdirs();
		apk.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("classes.dex"));
		}
		// Refreshes so the workspace sees the files made through java.io.
		demo.refreshLocal(IResource.DEPTH_INFINITE, null);
		IWorkingSet set = PlatformUI.getWorkbench().getWorkingSetManager().createWorkingSet("Games", new IAdaptable[0]);
		PlatformUI.getWorkbench().getWorkingSetManager().addWorkingSet(set);
		// The user works in another perspective with the explorer open.
		ui(() -> {
			page().setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry()
					.findPerspectiveWithId("org.eclipse.ui.resourcePerspective"));
			page().showView(CocosExplorer.VIEW_ID);
		});

		// true takes the active path, and the array names the working sets Demo is added to.
		manager.postActionForCocosProject(demo, true, new IWorkingSet[] { set });

		// A fresh buildpath holds the project root, the cocos2dx container for the engine's
		// version, and Lua 5.1, in that order.
		assertEquals(List.of("/Demo", CONTAINER + "cocos2dx/" + version, CONTAINER + "lua/5.1"), buildpath());
		assertTrue(new File(app, "config.json").isFile());
		try (ZipFile zip = new ZipFile(apk)) {
			assertNotNull(zip.getEntry("config.json"));
		}
		// Demo was added to the set, since the set's first element adapts to it.
		assertEquals(demo, Adapters.adapt(set.getElements()[0], IProject.class));
		ui(() -> {
			// The action switched away from the resource perspective, activated the set in the
			// explorer and selected Demo's script element.
			assertEquals(ExplorerTest.PERSPECTIVE, page().getPerspective().getId());
			CocosExplorer explorer = (CocosExplorer) page().findView(CocosExplorer.VIEW_ID);
			assertEquals(set, explorer.getWorkingSetModel().getActiveWorkingSets()[0]);
			assertEquals(DLTKCore.create(demo), explorer.getTreeViewer().getStructuredSelection().getFirstElement());
		});
	}

	@Test
	public void postActionOnAnExistingBuildpathChangesOnlyTheCocosEntry() throws Exception {
		String version = engineVersion();
		File app = demo.getLocation().append("runtime/ios/PrebuiltRuntimeLua.app").toFile();
		app.mkdirs();
		// The existing buildpath has an old cocos2dx version and a library entry that must stay as
		// they are.
		DLTKCore.create(demo).setRawBuildpath(new IBuildpathEntry[] { DLTKCore.newSourceEntry(new Path("src")),
				DLTKCore.newContainerEntry(new Path(CONTAINER + "cocos2dx/2.0")),
				DLTKCore.newContainerEntry(new Path(CONTAINER + "lua/5.1")), DLTKCore.newLibraryEntry(new Path("/Demo/cocos2dx")) }, null);

		manager.postActionForCocosProject(demo, false, null);

		// Only the cocos2dx entry's version changes, and in place, so the other entries keep their
		// positions.
		assertEquals(List.of("src", CONTAINER + "cocos2dx/" + version, CONTAINER + "lua/5.1", "/Demo/cocos2dx"), buildpath());
		// Without the active path nothing is copied into the packages.
		assertFalse(new File(app, "config.json").exists());
	}

	@Test
	public void postActionInAWindowWithoutAPageOpensTheCocosPerspective() throws Exception {
		// With no page left in the window, the post action must open one itself.
		ui(() -> page().close());

		manager.postActionForCocosProject(demo, false, null);

		ui(() -> assertEquals(ExplorerTest.PERSPECTIVE, page().getPerspective().getId()));
	}

	@Test
	public void convertToIProjectMapsModelElementsAndContainersOnly() {
		IScriptProject script = DLTKCore.create(demo);
		assertEquals(demo, manager.convertToIProject(script));
		// A source module maps to its project even though main.lua was never created, but the
		// plain IFile on the last line gives null.
		assertEquals(demo, manager.convertToIProject(DLTKCore.createSourceModuleFrom(demo.getFile("main.lua"))));
		assertEquals(demo, manager.convertToIProject(new BuildPathContainer(script)));
		assertNull(manager.convertToIProject(demo.getFile("main.lua")));
	}
}
