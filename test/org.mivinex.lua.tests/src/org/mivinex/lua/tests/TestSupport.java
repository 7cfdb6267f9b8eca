package org.mivinex.lua.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.mivinex.common.CommonPlugin;

/** What the test classes share: the UI thread, widgets, workspace projects and files, the common preferences. */
final class TestSupport {
	static final String LUA = "org.eclipse.koneki.ldt.nature";
	static final String ENGINE = "org.mivinex.common.lua_engine_path";

	private TestSupport() {
	}

	interface Body {
		void run() throws Exception;
	}

	// Runs on the UI thread and rethrows here what failed there, so that the test stops at it (SWT would hand it
	// to the display's handlers, and the test would go on).
	static void ui(Body body) throws Exception {
		Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				body.run();
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		// Exceptions pass through as thrown. Anything else is taken to be an Error.
		if (failure[0] instanceof Exception) {
			throw (Exception) failure[0];
		}
		if (failure[0] != null) {
			throw (Error) failure[0];
		}
	}

	static IWorkbenchPage page() {
		// This uses the first workbench window and fails if there is none.
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	static IPreferenceStore store() {
		return CommonPlugin.getDefault().getPreferenceStore();
	}

	// The widgets of the type in the control and below it, depth first.
	static <T> List<T> widgets(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The control itself is included when it has the type.
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(widgets(child, type));
			}
		}
		return found;
	}

	// The first of those widgets that passes the test, or null.
	static <T> T find(Control control, Class<T> type, Predicate<T> test) {
		return widgets(control, type).stream().filter(test).findFirst().orElse(null);
	}

	static Button button(Control in, String label) {
		// The label must equal the button text exactly.
		Button button = find(in, Button.class, b -> label.equals(b.getText()));
		if (button == null) {
			throw new AssertionError("no button " + label);
		}
		return button;
	}

	static void click(Button button) {
		// notifyListeners changes no state, so a check box is flipped first, as a real click
		// would. Push buttons only get the event.
		if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		// The Event carries no fields set, so listeners must not rely on detail or widget.
		button.notifyListeners(SWT.Selection, new Event());
	}

	// An open project with the natures.
	static IProject project(String name, String... natures) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// The project is created with a default description, and the natures are set only after
		// opening.
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(natures);
		project.setDescription(description, null);
		return project;
	}

	// An open project with the Lua nature and the folder src.
	static IProject luaProject(String name) throws CoreException {
		IProject project = project(name, LUA);
		project.getFolder("src").create(true, true, null);
		return project;
	}

	// Creates the file with the text, or gives it the text.
	static void write(IFile file, String text) throws CoreException {
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			// FORCE overwrites even when the file is out of sync with the file system.
			file.setContents(in, IResource.FORCE, null);
		} else {
			file.create(in, true, null);
		}
	}

	static List<String> labels(TreeItem[] items) {
		List<String> labels = new ArrayList<>();
		for (TreeItem item : items) {
			labels.add(item.getText());
		}
		return labels;
	}

	static TreeItem child(TreeItem[] items, String label) {
		// A missing label gives index -1 and so an ArrayIndexOutOfBoundsException. With duplicate
		// labels, the first is taken.
		return items[labels(items).indexOf(label)];
	}
}
