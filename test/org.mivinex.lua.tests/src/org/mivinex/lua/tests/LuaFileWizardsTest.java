/*
 * Covers creating a Lua file through NewLuaFileWizard in a non-blocking WizardDialog, and through
 * OpenWizardAction, whose dialog is modal. UI steps run inside ui. spinUntil and readAndDispatch
 * loops let queued work, such as building the page or opening the editor, happen before the
 * assertions. sourceProject makes src the source folder, so a bare name typed in the page ends up
 * as a .lua file in src. closeEditors closes every editor without saving after each test.
 */
package org.mivinex.lua.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mivinex.lua.tests.TestSupport.button;
import static org.mivinex.lua.tests.TestSupport.click;
import static org.mivinex.lua.tests.TestSupport.luaProject;
import static org.mivinex.lua.tests.TestSupport.page;
import static org.mivinex.lua.tests.TestSupport.ui;
import static org.mivinex.lua.tests.TestSupport.widgets;
import static org.mivinex.lua.tests.TestSupport.write;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.ResourceUtil;
import org.junit.After;
import org.junit.Test;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IBuildpathEntry;
import org.mivinex.lua.ui.explorer.CocosExplorer;
import org.mivinex.lua.ui.wizardaction.OpenWizardAction;
import org.mivinex.lua.ui.wizards.NewLuaFileWizard;
import org.mivinex.lua.ui.wizards.runtime.LuaFileCreationPage;

/** The jobs "new Lua file wizard" (File > New) and "New Lua File" of the explorer's toolbar. */
public class LuaFileWizardsTest {

	/**
	 * The default display, used by spinUntil and by the action test's filler.
	 */
	private final Display display = Display.getDefault();

	@After
	public void closeEditors() throws Exception {
		ui(() -> page().closeAllEditors(false));
	}

	@Test
	public void newLuaFileWizardCreatesAndOpensLuaFileFromBareName() throws Exception {
		IProject project = sourceProject("WizardLua");
		// A plain project that the added filter hides, to show that the page's folder tree follows
		// the explorer's filters.
		ResourcesPlugin.getWorkspace().getRoot().getProject("WizardHidden").create(null);
		ui(() -> {
			// With the explorer open, the page's folder tree takes its filters.
			CocosExplorer explorer = (CocosExplorer) page().showView(CocosExplorer.VIEW_ID);
			// Hides any element that adapts to a resource named WizardHidden; elements that adapt
			// to no resource stay.
			explorer.getTreeViewer().addFilter(new ViewerFilter() {
				public boolean select(Viewer viewer, Object parent, Object element) {
					IResource resource = Adapters.adapt(element, IResource.class);
					return resource == null || !"WizardHidden".equals(resource.getName());
				}
			});
			NewLuaFileWizard wizard = new NewLuaFileWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project.getFolder("src")));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			// A non-blocking open returns at once, so the test drives the page on the same thread.
			dialog.setBlockOnOpen(false);
			dialog.open();
			// Spins, for at most ten seconds, until the dialog holds a button whose text starts
			// with <<.
			spinUntil(() -> widgets(dialog.getShell(), Button.class).stream().anyMatch(b -> b.getText().startsWith("<<")));
			List<String> roots = new ArrayList<>();
			// The dialog's first Tree is the folder tree, and its root items are the projects.
			for (TreeItem item : widgets(dialog.getShell(), Tree.class).get(0).getItems()) {
				roots.add(item.getText());
			}
			assertTrue(roots.toString(), roots.contains("WizardLua") && !roots.contains("WizardHidden"));

			LuaFileCreationPage filePage = (LuaFileCreationPage) wizard.getPages()[0];
			// A bare name without .lua is accepted and completes the page.
			filePage.setFileName("hello");
			assertTrue(filePage.isPageComplete());
			assertTrue(wizard.performFinish());
			dialog.close();
			// The file lands in the selected src folder, with .lua appended.
			IFile file = project.getFile("src/hello.lua");
			assertTrue(file.exists());
			// The editor opens after performFinish, so the test spins until the page has an active
			// editor.
			spinUntil(() -> page().getActiveEditor() != null);
			assertEquals(file, ResourceUtil.getFile(page().getActiveEditor().getEditorInput()));
		});
	}

	@Test
	public void fileCreationPageWantsLuaExtensionAndFreeName() throws Exception {
		IProject project = sourceProject("RulesLua");
		write(project.getFile("src/taken.lua"), "");
		ui(() -> {
			NewLuaFileWizard wizard = new NewLuaFileWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project.getFolder("src")));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			LuaFileCreationPage filePage = (LuaFileCreationPage) wizard.getPages()[0];
			// Three bad names: a wrong extension, a bare name that clashes once .lua is added, and
			// the full existing name.
			filePage.setFileName("notes.txt");
			assertEquals("The file name must end in one of the following extension .lua", filePage.getErrorMessage());
			filePage.setFileName("taken");
			assertEquals("The same name already exists.", filePage.getErrorMessage());
			filePage.setFileName("taken.lua");
			assertNotNull(filePage.getErrorMessage());
			assertFalse(filePage.isPageComplete());
			while (display.readAndDispatch()) {
				// let the page open its advanced section before it closes
			}
			dialog.close();
		});
	}

	@Test
	public void explorerActionWizardCreatesAndOpensLuaFileFromBareName() throws Exception {
		IProject project = sourceProject("ActionLua");
		ui(() -> {
			// The action's dialog is modal: it is filled in and finished from the event loop it runs.
			display.asyncExec(new Runnable() {
				public void run() {
					// Finds the wizard by the WizardDialog that its shell holds as data; until the
					// dialog appears, the runnable re-arms itself every 100 ms.
					for (Shell shell : display.getShells()) {
						if (shell.getData() instanceof WizardDialog) {
							// the name field, the one editable text of the page
							widgets(shell, Text.class).stream().filter(Text::getEditable).findFirst().get().setText("world");
							// Finish creates the file and closes the modal dialog, which lets run
							// return.
							click(button(shell, "&Finish"));
							return;
						}
					}
					display.timerExec(100, this);
				}
			});
			// run blocks in the dialog's event loop, and the posted runnable fills in and finishes
			// the dialog meanwhile.
			new OpenWizardAction().run(null);
		});
		IFile file = project.getFile("src/world.lua");
		assertTrue(file.exists());
		ui(() -> {
			IEditorPart editor = page().getActiveEditor();
			assertEquals(file, ResourceUtil.getFile(editor.getEditorInput()));
		});
	}

	// A Lua project with src as its source folder.
	private static IProject sourceProject(String name) throws CoreException {
		IProject project = luaProject(name);
		DLTKCore.create(project).setRawBuildpath(new IBuildpathEntry[] { DLTKCore.newSourceEntry(new Path("src")) }, null);
		return project;
	}

	/**
	 * Spins the event loop until done holds or ten seconds pass, without failing on timeout, so
	 * the caller's assertion reports it. When no event is pending, a 20 ms timer makes sleep wake
	 * so done is checked again.
	 */
	private void spinUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
	}
}
