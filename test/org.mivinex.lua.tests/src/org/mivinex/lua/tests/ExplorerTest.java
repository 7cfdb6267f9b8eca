/*
 * Exercises the explorer of the Cocos perspective on a workspace holding the Lua project Demo, the
 * project Other made without LUA, and the closed Lua project Shut. On the UI thread, setUp
 * switches to the perspective, takes the explorer, then refreshes and fully expands its tree so
 * tests can read tree items directly. tearDown deletes every workspace project. The tests cover
 * the tree's filters, the menu filled by menuAboutToShow, the preview request sent on selection,
 * and selection(Object).
 */
package org.mivinex.lua.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mivinex.lua.tests.TestSupport.child;
import static org.mivinex.lua.tests.TestSupport.labels;
import static org.mivinex.lua.tests.TestSupport.LUA;
import static org.mivinex.lua.tests.TestSupport.page;
import static org.mivinex.lua.tests.TestSupport.project;
import static org.mivinex.lua.tests.TestSupport.ui;
import static org.mivinex.lua.tests.TestSupport.write;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.lua.ui.explorer.CocosExplorer;
import org.mivinex.simpleview.service.PreviewService;
import org.mivinex.simpleview.service.request.PreviewRquest;

/** The Cocos Explorer in the Cocos perspective: its filters, its menu, the preview request, selection(Object). */
public class ExplorerTest {
	/**
	 * Perspective id, shared with DecoupleManagerTest.
	 */
	static final String PERSPECTIVE = "org.mivinex.lua.ui.perspectives.CocosPerspectives";

	private IProject demo;
	private CocosExplorer explorer;

	@Before
	public void setUp() throws Exception {
		demo = project("Demo", LUA);
		// frameworks, runtime and upgrade_bak sit at the project root, and src/runtime repeats one
		// of those names one level down.
		for (String folder : new String[] { "frameworks", "runtime", "upgrade_bak", "src", "src/runtime" }) {
			demo.getFolder(folder).create(true, true, null);
		}
		write(demo.getFile("src/main.lua"), "print('hi')");
		project("Other");
		project("Shut", LUA).close(null);
		ui(() -> {
			page().setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(PERSPECTIVE));
			explorer = (CocosExplorer) page().findView(CocosExplorer.VIEW_ID);
			explorer.getTreeViewer().refresh();
			// Expanding everything creates the tree items, so tests can read nested children.
			explorer.getTreeViewer().expandAll();
		});
	}

	@After
	public void tearDown() throws Exception {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, true, null);
		}
	}

	@Test
	public void filtersHideRootFrameworkFoldersAndNonLuaOrClosedProjects() throws Exception {
		ui(() -> {
			TreeItem[] top = explorer.getTreeViewer().getTree().getItems();
			// Only Demo shows at the top: Other is not a Lua project and Shut is closed.
			assertEquals(List.of("Demo"), labels(top));
			TreeItem[] inDemo = child(top, "Demo").getItems();
			assertTrue(labels(inDemo).contains("src"));
			assertFalse(labels(inDemo).contains("frameworks"));
			assertFalse(labels(inDemo).contains("runtime"));
			assertFalse(labels(inDemo).contains("upgrade_bak"));
			// Only a project's own folders are hidden; the same name deeper down stays.
			assertEquals(List.of("main.lua", "runtime"), labels(child(inDemo, "src").getItems()));
		});
	}

	/**
	 * Must run on the UI thread. It selects the element, lets the explorer fill a fresh
	 * MenuManager and returns only the submenu texts, because plain actions are not MenuManager
	 * items.
	 */
	private List<String> menuFor(Object element) {
		explorer.getTreeViewer().setSelection(new StructuredSelection(element));
		MenuManager menu = new MenuManager();
		explorer.menuAboutToShow(menu);
		List<String> texts = new ArrayList<>();
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof MenuManager) {
				texts.add(((MenuManager) item).getMenuText());
			}
		}
		return texts;
	}

	@Test
	public void projectMenuHasNoOpenWithWhileFileMenuKeepsIt() throws Exception {
		ui(() -> {
			// The project node is its script model element, which gets no submenu at all.
			assertEquals(List.of(), menuFor(DLTKCore.create(demo)));
			assertEquals(List.of("Open Wit&h"), menuFor(demo.getFile("src/main.lua")));
		});
	}

	@Test
	public void selectingAFileSendsThePreviewRequestAndAFolderNone() throws Exception {
		IFile main = demo.getFile("src/main.lua");
		ui(() -> explorer.getTreeViewer().setSelection(new StructuredSelection(main)));
		PreviewRquest request = PreviewService.getInstance().getLastRequest();
		// The request names the file and the project as OS paths, plus the file's workspace path.
		assertEquals("file=" + main.getLocation().toOSString() + ", project=" + demo.getLocation().toOSString()
				+ ", relative=/Demo/src/main.lua", request.toString());
		ui(() -> explorer.getTreeViewer().setSelection(new StructuredSelection(demo.getFolder("src"))));
		// Selecting a folder sends nothing, so the last request is still the same object.
		assertSame(request, PreviewService.getInstance().getLastRequest());
	}

	@Test
	public void selectionExpandsAndSelectsTheProjectNode() throws Exception {
		ui(() -> {
			// Collapsing first means selection itself must expand the project node.
			explorer.getTreeViewer().collapseAll();
			explorer.selection(demo);
		});
		// A second ui call runs after the first has returned, so the queued work can be drained
		// before the checks.
		ui(() -> {
			while (Display.getCurrent().readAndDispatch()) {
				// lets the explorer's deferred selection run
			}
			assertEquals(DLTKCore.create(demo), explorer.getTreeViewer().getStructuredSelection().getFirstElement());
			assertTrue(explorer.getTreeViewer().getExpandedState(DLTKCore.create(demo)));
		});
	}
}
