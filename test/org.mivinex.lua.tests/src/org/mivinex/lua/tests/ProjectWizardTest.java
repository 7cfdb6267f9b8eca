/*
 * Drives the project wizard through a real WizardDialog on the UI thread and checks what Finish
 * leaves in the workspace and on disk. Each test builds a fresh wizard with open(), which passes
 * the selection field to the wizard, so a test that needs a selection sets it first. Tests find
 * widgets by type and index on each page, type text and press buttons by their labels. The @Before
 * step points the engine preference at the engine folder named by the mivinex.stubs system
 * property. @After closes the dialog, deletes every project name the tests use, the Taken and Twin
 * folders and any working set, and resets that preference.
 */
package org.mivinex.lua.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mivinex.lua.tests.TestSupport.ENGINE;
import static org.mivinex.lua.tests.TestSupport.button;
import static org.mivinex.lua.tests.TestSupport.child;
import static org.mivinex.lua.tests.TestSupport.click;
import static org.mivinex.lua.tests.TestSupport.labels;
import static org.mivinex.lua.tests.TestSupport.luaProject;
import static org.mivinex.lua.tests.TestSupport.page;
import static org.mivinex.lua.tests.TestSupport.project;
import static org.mivinex.lua.tests.TestSupport.store;
import static org.mivinex.lua.tests.TestSupport.ui;
import static org.mivinex.lua.tests.TestSupport.widgets;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mivinex.common.messages.Messages;
import org.mivinex.common.model.RuntimeConfig;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.lua.ui.explorer.CocosExplorer;
import org.mivinex.lua.ui.wizards.CocosProjectWizard;
import org.mivinex.lua.ui.wizards.runtime.CocosSetupWizardPage;

/** The job "create a Cocos Lua project with File > New > Project..." on the stand-in engine. */
public class ProjectWizardTest {
	/**
	 * Workspace root shared by setup, tests and cleanup; project names and plain folders such as
	 * Taken are resolved against its location.
	 */
	private final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	private CocosProjectWizard wizard;
	private WizardDialog dialog;
	/**
	 * Passed to wizard.init by open(); it stays empty unless a test assigns it before opening, as
	 * the working-set test does.
	 */
	private IStructuredSelection selection = StructuredSelection.EMPTY;
	/**
	 * Set only by the working-set test; cleanUp removes the set and resets the explorer view mode
	 * only when this is non-null.
	 */
	private IWorkingSet gameSet;

	@Before
	public void useStandInEngine() {
		// With this engine path the wizard opens on its project pages; the setup-page test clears
		// it to get the setup page instead.
		store().setValue(ENGINE, System.getProperty("mivinex.stubs") + "/engine");
	}

	@After
	public void cleanUp() throws Exception {
		ui(() -> dialog.close());
		// Taken is a bare folder, not a project, that some tests create to trip the name-exists
		// rule; File.delete removes it only if it is empty.
		new File(root.getLocation().toFile(), "Taken").delete();
		if (gameSet != null) {
			PlatformUI.getWorkbench().getWorkingSetManager().removeWorkingSet(gameSet);
			ui(() -> ((CocosExplorer) page().findView(CocosExplorer.VIEW_ID)).setMode(1));
		}
		// delete(true, true, null) also deletes the content on disk and forces the delete; a name
		// that was never created is simply not there to delete.
		for (String name : new String[] { "Demo", "Imported", "Ws", "First", "Second", "Plain", "Twin" }) {
			root.getProject(name).delete(true, true, null);
		}
		// The workspace-location Twin directory is removed as a whole tree, separately from the
		// Twin project whose content lies in a temporary folder.
		FileUtils.deleteDirectory(new File(root.getLocation().toFile(), "Twin"));
		store().setToDefault(ENGINE);
	}

	@Test
	public void finishCreatesTheProjectWithTheChosenRuntimeConfig() throws Exception {
		ui(() -> {
			IWizardPage[] pages = open();
			// Text 0 of the first page is the project name; Next is pressed through the dialog
			// shell so the wizard moves to the second page as a user would.
			text(pages[0], 0).setText("Demo");
			click(button(dialog.getShell(), IDialogConstants.NEXT_LABEL));
			text(pages[1], 0).setText("Demo Game");
			select(combo(pages[1], 0), Messages.runtime_config_orientation_portrait);
			select(combo(pages[1], 1), "iPad (1024x768)");
			// Finish must be allowed once the title, orientation and device size are set.
			assertTrue(wizard.canFinish());
			click(button(dialog.getShell(), IDialogConstants.FINISH_LABEL));
		});
		IProject project = root.getProject("Demo");
		assertTrue(project.hasNature("org.mivinex.cocosproject") && project.hasNature("org.eclipse.koneki.ldt.nature"));
		File dir = project.getLocation().toFile();
		// With no location chosen, the project folder sits directly under the workspace location
		// and is named after the project.
		assertEquals(new File(root.getLocation().toFile(), "Demo"), dir);
		assertTrue(new File(dir, "src/main.lua").isFile());
		String buildpath = read(new File(dir, ".buildpath"));
		// The src entry must be followed by the two container entries, in this order and with tab
		// indentation, because the match is on one literal string.
		assertTrue(buildpath, buildpath.contains("kind=\"src\" path=\"/Demo/src\"/>\n\t<buildpathentry kind=\"con\" "
				+ "path=\"org.mivinex.ldt.ExecutionEnvironmentContainer/cocos2dx/3.3\"/>\n\t<buildpathentry kind=\"con\" "
				+ "path=\"org.mivinex.ldt.ExecutionEnvironmentContainer/lua/5.1\"/>"));
		// Values are read back from the written config.json: portrait means not landscape, and the
		// iPad item gives width 1024 and height 768.
		RuntimeConfig config = new RuntimeConfig(new File(dir, "config.json").getPath());
		assertEquals("Demo Game", config.getName());
		assertFalse(config.getIsLandscape());
		assertEquals(1024, config.getWidth());
		assertEquals(768, config.getHeight());
		assertTrue(read(new File(dir, ".settings/version.json")).contains("\"engine_version\": \"3.3 (stand-in engine)\""));
		// Only the presence of the iOS config.json is checked, while the Android apk is opened as
		// a zip and its config.json entry must contain the title.
		assertTrue(new File(dir, "runtime/ios/PrebuiltRuntimeLua.app/config.json").isFile());
		try (ZipFile apk = new ZipFile(new File(dir, "runtime/android/PrebuiltRuntimeLua.apk"))) {
			assertTrue(new String(apk.getInputStream(apk.getEntry("config.json")).readAllBytes()).contains("Demo Game"));
		}
	}

	@Test
	public void finishWithAWorkingSetSelectsTheProjectUnderItAndKeepsTheOthersListed() throws Exception {
		// First is a Lua project and Plain is not, so Other Projects should list First only, and
		// Second should sit under the working set instead.
		luaProject("First");
		project("Plain");
		IWorkingSetManager manager = PlatformUI.getWorkbench().getWorkingSetManager();
		gameSet = manager.createWorkingSet("GameSet", new IAdaptable[0]);
		gameSet.setId("org.eclipse.ui.resourceWorkingSetPage");
		manager.addWorkingSet(gameSet);
		// The wizard is initialized with the working set selected, which is what puts the new
		// project under GameSet.
		selection = new StructuredSelection(gameSet);
		ui(() -> {
			IWizardPage[] pages = open();
			text(pages[0], 0).setText("Second");
			click(button(dialog.getShell(), IDialogConstants.NEXT_LABEL));
			click(button(dialog.getShell(), IDialogConstants.FINISH_LABEL));
			// The explorer view must already be open on the active page; its tree selection is
			// read right after Finish, still inside the same UI-thread block.
			TreeViewer viewer = ((CocosExplorer) page().findView(CocosExplorer.VIEW_ID)).getTreeViewer();
			TreeItem second = viewer.getTree().getSelection()[0];
			assertEquals(DLTKCore.create(root.getProject("Second")), second.getData());
			assertEquals("GameSet", second.getParentItem().getText());
			// The new project is expanded under GameSet, and none of its children is labeled
			// runtime.
			assertTrue(second.getExpanded());
			assertFalse(labels(second.getItems()).contains("runtime"));
			TreeItem others = child(viewer.getTree().getItems(), "Other Projects");
			// Other Projects is expanded through the viewer so that its child items get created
			// before they are listed.
			viewer.setExpandedState(others.getData(), true);
			List<String> listed = labels(others.getItems());
			// The listed names are the assertion message, so a failure shows what the node held.
			assertTrue(listed.toString(), listed.contains("First") && !listed.contains("Second") && !listed.contains("Plain"));
		});
	}

	@Test
	public void finishCopiesTheCheckedFilesOfTheExistingFolder() throws Exception {
		File from = Files.createTempDirectory("resources").toFile();
		new File(from, "src").mkdir();
		Files.writeString(new File(from, "src/game.lua").toPath(), "return 1\n");
		// notes.txt is at the top of the folder and never checked, so it must not be copied.
		Files.writeString(new File(from, "notes.txt").toPath(), "not checked\n");
		ui(() -> {
			IWizardPage[] pages = open();
			text(pages[0], 0).setText("Imported");
			// After this button the first page has a third Text (index 2) for the source folder
			// and a checkbox tree of its contents.
			click(button(pages[0].getControl(), "Create From Existing Resource"));
			text(pages[0], 2).setText(from.getPath());
			Tree tree = widgets(pages[0].getControl(), Tree.class).get(0);
			// Item 0 must be src; the assertion guards the order the rest of the test relies on.
			TreeItem src = tree.getItem(0);
			assertEquals("src", src.getText());
			// setChecked changes only the widget, so a Selection event with detail CHECK is sent
			// as well; that event is what the page's listener reacts to.
			src.setChecked(true);
			Event check = new Event();
			check.item = src;
			check.detail = SWT.CHECK;
			tree.notifyListeners(SWT.Selection, check);
			click(button(dialog.getShell(), IDialogConstants.NEXT_LABEL));
			assertTrue(wizard.canFinish());
			click(button(dialog.getShell(), IDialogConstants.FINISH_LABEL));
		});
		File dir = root.getProject("Imported").getLocation().toFile();
		assertEquals("return 1\n", read(new File(dir, "src/game.lua")));
		// An import does not write the main.lua template, and unchecked files stay behind.
		assertFalse(new File(dir, "src/main.lua").exists());
		assertFalse(new File(dir, "notes.txt").exists());
	}

	@Test
	public void pagesShowTheMessageOfTheBrokenRule() throws Exception {
		// A plain folder named Taken, with no project, must still count as a taken name.
		new File(root.getLocation().toFile(), "Taken").mkdir();
		// Ws is a real project whose content lies outside the workspace location, so its name is
		// in use by the workspace rather than by a folder there.
		IProjectDescription elsewhere = root.getWorkspace().newProjectDescription("Ws");
		elsewhere.setLocation(new Path(Files.createTempDirectory("elsewhere").toString()).append("Ws"));
		root.getProject("Ws").create(elsewhere, null);
		File location = Files.createTempDirectory("location").toFile();
		ui(() -> {
			IWizardPage[] pages = open();
			Text name = text(pages[0], 0);
			// Each row pairs a name with the error the first page must show; null means no error,
			// and the page must be complete exactly when the message is null.
			String[][] names = { { "", Messages.create_project_validate_project_name_none },
					{ "my game", Messages.create_project_validate_project_valid_name },
					{ "Taken", Messages.create_project_validate_project_project_name_exists },
					{ "Ws", Messages.create_project_validate_project_workspace_exists }, { "Fine", null } };
			for (String[] rule : names) {
				name.setText(rule[0]);
				assertEquals(rule[0], rule[1], pages[0].getErrorMessage());
				assertEquals(rule[1] == null, pages[0].isPageComplete());
			}
			// After this button the second Text (index 1) holds the project location.
			click(button(pages[0].getControl(), Messages.create_project_project_workspace));
			// A space and a non-ASCII letter each break the ASCII path rule, and both give the
			// same message.
			for (String path : new String[] { location + "/a b", location + "/\u00e9" }) {
				text(pages[0], 1).setText(path);
				assertEquals(path, Messages.create_project_validate_project_path_ascii, pages[0].getErrorMessage());
			}
			text(pages[0], 1).setText(location.getPath());
			assertNull(pages[0].getErrorMessage());

			click(button(dialog.getShell(), IDialogConstants.NEXT_LABEL));
			// Text 3 on the second page is the package name, filled with a fixed prefix plus the
			// project name, here Fine.
			Text packageName = text(pages[1], 3);
			assertEquals("org.cocos2dx.Fine", packageName.getText());
			// Here a two-part name is rejected and blocks Finish, while the three-part
			// org.fine.game below passes.
			packageName.setText("org.fine");
			assertEquals(Messages.runtime_config_validate_package, pages[1].getErrorMessage());
			assertFalse(wizard.canFinish());
			packageName.setText("org.fine.game");
			assertNull(pages[1].getErrorMessage());
		});
	}

	@Test
	public void finishOnANameTakenAfterTheCheckLeavesTheWorkspaceAsItWas() throws Exception {
		// The console can't create a folder that appeared meanwhile: the wizard closes with no project.
		finishAfter("Taken", () -> new File(root.getLocation().toFile(), "Taken").mkdir());
		// await polls about twenty seconds for the wizard shell to be gone before the test checks
		// that no project appeared.
		RemoteRunTest.await(() -> dialog.getShell() == null, "the wizard to close");
		assertFalse(root.getProject("Taken").exists());
		// A project of that name made elsewhere meanwhile: the wizard shows the failure and leaves that project alone.
		IProjectDescription elsewhere = root.getWorkspace().newProjectDescription("Twin");
		// The Twin project is created in a temporary folder, after Next has passed the name check
		// and before Finish is pressed.
		elsewhere.setLocation(new Path(Files.createTempDirectory("elsewhere").toString()).append("Twin"));
		finishAfter("Twin", () -> root.getProject("Twin").create(elsewhere, null));
		// dialogTexts reads only visible dialog shells, so this waits for the failure dialog and
		// its already exists text.
		RemoteRunTest.await(() -> RemoteRunTest.dialogTexts().contains("already exists"), "the failure");
		// The wizard must not have written its .buildpath into the other project's folder.
		assertFalse(elsewhere.getLocation().append(".buildpath").toFile().exists());
		// The failure dialog is closed here; cleanUp closes the wizard.
		RemoteRunTest.closeDialogs();
	}

	// Names the project, goes to the second page, does what happens meanwhile, then presses Finish.
	private void finishAfter(String name, TestSupport.Body meanwhile) throws Exception {
		ui(() -> {
			// Opening and Next run on the UI thread, and the block returns so that meanwhile runs
			// on the test thread.
			text(open()[0], 0).setText(name);
			click(button(dialog.getShell(), IDialogConstants.NEXT_LABEL));
		});
		meanwhile.run();
		// Finish is queued with asyncExec, not run through ui(), so the test thread is free to
		// poll while the UI thread handles the press and any dialog it opens.
		Display.getDefault().asyncExec(() -> click(button(dialog.getShell(), IDialogConstants.FINISH_LABEL)));
	}

	@Test
	public void setupPageShowsWithoutEngineOrConsole() throws Exception {
		// An empty engine path leaves the wizard with only the setup page, with its error and with
		// Finish blocked.
		store().setValue(ENGINE, "");
		ui(() -> {
			IWizardPage[] pages = open();
			assertTrue(pages.length == 1 && pages[0] instanceof CocosSetupWizardPage);
			assertEquals("Lua framework path hasn't set yet.", pages[0].getErrorMessage());
			assertFalse(wizard.canFinish());
			// Closed here so the second open() starts with no wizard on screen; cleanUp closes
			// only the last dialog.
			dialog.close();
		});
		// An existing but empty engine folder has no console tool, which gives a different error
		// on the same single setup page.
		File noConsole = Files.createTempDirectory("engine").toFile();
		store().setValue(ENGINE, noConsole.getPath());
		ui(() -> {
			IWizardPage[] pages = open();
			assertTrue(pages.length == 1 && pages[0] instanceof CocosSetupWizardPage);
			assertTrue(pages[0].getErrorMessage().startsWith("Can't find cocos console tool"));
		});
	}

	/**
	 * Builds a fresh wizard with the current selection and opens it without blocking; wizard and
	 * dialog are stored for the tests and cleanUp.
	 */
	private IWizardPage[] open() {
		wizard = new CocosProjectWizard();
		wizard.init(PlatformUI.getWorkbench(), selection);
		dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
		// Without this, open() would run the event loop until the dialog closed, and the caller on
		// the UI thread could not work the widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return wizard.getPages();
	}

	private static String read(File file) throws Exception {
		return Files.readString(file.toPath());
	}

	/**
	 * The index counts Text widgets in the order widgets() returns them under the page control, so
	 * adding a text field to a page can shift the indices the tests use.
	 */
	private static Text text(IWizardPage page, int index) {
		return widgets(page.getControl(), Text.class).get(index);
	}

	private static Combo combo(IWizardPage page, int index) {
		return widgets(page.getControl(), Combo.class).get(index);
	}

	private static void select(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		// Combo.select fires no event, so a Selection event is sent by hand for the page to notice
		// the choice.
		combo.notifyListeners(SWT.Selection, new Event());
	}
}
