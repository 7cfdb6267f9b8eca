package org.mivinex.lua.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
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

	private final Display display = Display.getDefault();

	@After
	public void closeEditors() {
		display.syncExec(() -> page().closeAllEditors(false));
	}

	@Test
	public void newLuaFileWizardCreatesAndOpensLuaFileFromBareName() throws Exception {
		IProject project = luaProject("WizardLua");
		ResourcesPlugin.getWorkspace().getRoot().getProject("WizardHidden").create(null);
		display.syncExec(() -> {
			try {
				// With the explorer open, the page's folder tree takes its filters.
				CocosExplorer explorer = (CocosExplorer) page().showView(CocosExplorer.VIEW_ID);
				explorer.getTreeViewer().addFilter(new ViewerFilter() {
					public boolean select(Viewer viewer, Object parent, Object element) {
						IResource resource = Adapters.adapt(element, IResource.class);
						return resource == null || !"WizardHidden".equals(resource.getName());
					}
				});
				NewLuaFileWizard wizard = new NewLuaFileWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project.getFolder("src")));
				WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
				dialog.setBlockOnOpen(false);
				dialog.open();
				spinUntil(() -> find(dialog.getShell(), Button.class).stream().anyMatch(b -> b.getText().startsWith("<<")));
				List<String> roots = new ArrayList<>();
				for (TreeItem item : find(dialog.getShell(), Tree.class).get(0).getItems()) {
					roots.add(item.getText());
				}
				assertTrue(roots.toString(), roots.contains("WizardLua") && !roots.contains("WizardHidden"));

				LuaFileCreationPage filePage = (LuaFileCreationPage) wizard.getPages()[0];
				filePage.setFileName("hello");
				assertTrue(filePage.isPageComplete());
				assertTrue(wizard.performFinish());
				dialog.close();
				IFile file = project.getFile("src/hello.lua");
				assertTrue(file.exists());
				spinUntil(() -> page().getActiveEditor() != null);
				assertEquals(file, ResourceUtil.getFile(page().getActiveEditor().getEditorInput()));
			} catch (CoreException e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void fileCreationPageWantsLuaExtensionAndFreeName() throws Exception {
		IProject project = luaProject("RulesLua");
		project.getFile("src/taken.lua").create(new ByteArrayInputStream(new byte[0]), true, null);
		display.syncExec(() -> {
			NewLuaFileWizard wizard = new NewLuaFileWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project.getFolder("src")));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			LuaFileCreationPage filePage = (LuaFileCreationPage) wizard.getPages()[0];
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
		IProject project = luaProject("ActionLua");
		display.syncExec(() -> {
			// The action's dialog is modal: it is filled in and finished from the event loop it runs.
			display.asyncExec(new Runnable() {
				public void run() {
					for (Shell shell : display.getShells()) {
						if (shell.getData() instanceof WizardDialog) {
							// the name field, the one editable text of the page
							find(shell, Text.class).stream().filter(Text::getEditable).findFirst().get().setText("world");
							for (Button button : find(shell, Button.class)) {
								if (button.getText().equals("&Finish")) {
									button.notifyListeners(SWT.Selection, null);
								}
							}
							return;
						}
					}
					display.timerExec(100, this);
				}
			});
			new OpenWizardAction().run(null);
		});
		IFile file = project.getFile("src/world.lua");
		assertTrue(file.exists());
		display.syncExec(() -> {
			IEditorPart editor = page().getActiveEditor();
			assertEquals(file, ResourceUtil.getFile(editor.getEditorInput()));
		});
	}

	// An open project with the Lua nature and the source folder src.
	private static IProject luaProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.koneki.ldt.nature" });
		project.setDescription(description, null);
		project.getFolder("src").create(true, true, null);
		DLTKCore.create(project).setRawBuildpath(new IBuildpathEntry[] { DLTKCore.newSourceEntry(new Path("src")) }, null);
		return project;
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	private void spinUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
	}

	private static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}
}
