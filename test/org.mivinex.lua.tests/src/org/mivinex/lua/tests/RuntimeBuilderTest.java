/*
 * Drives the Android runtime builder wizard from a test thread against a workspace project named
 * Built and a temporary folder laid out like the four Android tool folders. The wizard is opened
 * asynchronously through LuaRuntimeBuilder, found by polling visible shells, then stepped through
 * with the shared ui, click, button and widgets helpers. The common preference store is state
 * shared by every test: tests write the path and engine keys, and cleanUp resets them, closes
 * leftover dialogs, deletes Lua launch configurations and removes the project.
 */
package org.mivinex.lua.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mivinex.lua.tests.TestSupport.ENGINE;
import static org.mivinex.lua.tests.TestSupport.LUA;
import static org.mivinex.lua.tests.TestSupport.button;
import static org.mivinex.lua.tests.TestSupport.click;
import static org.mivinex.lua.tests.TestSupport.store;
import static org.mivinex.lua.tests.TestSupport.ui;
import static org.mivinex.lua.tests.TestSupport.widgets;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mivinex.common.CommonConsole;
import org.mivinex.common.messages.Messages;
import org.mivinex.common.ui.dialogs.WizardDialogWithCloseButton;
import org.mivinex.lua.LuaRuntimeBuilder;
import org.mivinex.lua.debug.launch.LaunchAttributeKeys;
import org.mivinex.lua.ui.wizards.NativeProjectWizard;

/** The job "build the Android runtime of a Lua project with the runtime builder wizard" on the stand-in engine. */
public class RuntimeBuilderTest {
	/**
	 * These names are both the subfolders made under the temporary folder and the middle of each
	 * preference key "org.mivinex.common.<name>_path"; the preferences test also fills the page's
	 * Text widgets in this order.
	 */
	private static final String[] ANDROID = { "sdk", "ndk", "ant", "jdk" };
	private final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	private final IProject project = root.getProject("Built");
	private WizardDialogWithCloseButton dialog;
	private File android;

	@Before
	public void createLuaProject() throws Exception {
		// Each test starts with the engine at the engine folder under the directory given by the
		// mivinex.stubs property; the welcome page test overrides it.
		store().setValue(ENGINE, System.getProperty("mivinex.stubs") + "/engine");
		// Setup stops here if the console's create call returns false, before the workspace
		// project of the same name is created and opened.
		assertTrue(CommonConsole.getInstance().create("Built", "org.test.built", root.getLocation().toOSString(), "lua", false));
		IProjectDescription description = root.getWorkspace().newProjectDescription("Built");
		description.setNatureIds(new String[] { LUA });
		project.create(description, null);
		project.open(null);
		android = Files.createTempDirectory("android").toFile();
		for (String path : ANDROID) {
			new File(android, path).mkdir();
		}
		// This one platform folder is what the platform page's combo is expected to list as its
		// only item.
		new File(android, "sdk/platforms/android-19").mkdirs();
	}

	@After
	public void cleanUp() throws Exception {
		// Closes every window whose shell has a parent, such as a wizard, warning or preference
		// dialog a failed test left open; the workbench window's shell has no parent and stays.
		ui(() -> {
			for (Shell shell : Display.getDefault().getShells()) {
				if (shell.getData() instanceof Window && shell.getParent() != null) {
					((Window) shell.getData()).close();
				}
			}
		});
		// Removes every launch configuration of the Lua type, including the one the build test
		// creates.
		for (ILaunchConfiguration config : DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurations(LaunchAttributeKeys.getConfigurationType())) {
			config.delete();
		}
		// Both flags true force the delete and remove the project's content on disk as well.
		project.delete(true, true, null);
		for (String path : ANDROID) {
			store().setToDefault("org.mivinex.common." + path + "_path");
		}
		store().setToDefault(ENGINE);
	}

	@Test
	public void buildPageWritesTheApkAndPointsTheLaunchConfigurationAtIt() throws Exception {
		for (String path : ANDROID) {
			store().setValue("org.mivinex.common." + path + "_path", new File(android, path).getPath());
		}
		// The configuration must exist before the wizard runs, because the test reads its android
		// map afterwards to see where the wizard pointed it.
		ILaunchConfiguration config = new LaunchAttributeKeys().createLaunchConfig(project);
		open();
		ui(() -> {
			assertNull(dialog.getCurrentPage().getErrorMessage());
			// The first Next leaves the welcome page; the platform page's Next reads "Generate >"
			// because the following step builds.
			click(dialog.getWizardNextButton());
			IWizardPage platforms = dialog.getCurrentPage();
			assertEquals("Generate >", dialog.getWizardNextButton().getText());
			// With all four paths set to existing folders, ticking Android fills the combo
			// directly, with no warning or preferences dialog.
			click(button(platforms.getControl(), Messages.build_android_runtime));
			assertArrayEquals(new String[] { "android-19" }, widgets(platforms.getControl(), Combo.class).get(0).getItems());
			click(dialog.getWizardNextButton());
			assertEquals("Finished", dialog.getCurrentPage().getTitle());
		});
		File apk = new File(project.getLocation().toFile(), "runtime/android/Built-debug.apk");
		// Opening the file as a zip and finding AndroidManifest.xml shows it is a real archive,
		// not just a file of that name.
		try (ZipFile zip = new ZipFile(apk)) {
			assertNotNull(zip.getEntry("AndroidManifest.xml"));
		}
		// IFile.exists checks the workspace tree, so this shows the workspace knows the new file,
		// not only the disk.
		assertTrue(project.getFile("runtime/android/Built-debug.apk").exists());
		// The runtime path is stored project-relative under the key android.runtime_path inside
		// the android attribute map.
		assertEquals("runtime/android/Built-debug.apk", config.getAttribute("android", (Map<String, String>) null).get("android.runtime_path"));
	}

	@Test
	public void tickingAndroidWithoutPathsOpensTheCocosPreferencesUntilTheyAreSet() throws Exception {
		// cleanUp left all path keys at their defaults, so ticking Android here leads to the
		// warning and then the preferences.
		Button box = openPlatformPageAndFindAndroid();
		PreferenceDialog cocos = tickAndroidAndOpenPreferences(box);
		ui(() -> cocos.close());
		waitClosed(cocos);
		ui(() -> {
			assertFalse(box.getSelection());
			assertEquals(Messages.setting_sdk_path_tip, dialog.getCurrentPage().getErrorMessage());
		});
		// The second attempt sets all four paths and presses the default button; afterwards the
		// box stays ticked and the combo lists android-19.
		PreferenceDialog again = tickAndroidAndOpenPreferences(box);
		ui(() -> {
			List<Text> texts = widgets(((PreferencePage) again.getSelectedPage()).getControl(), Text.class);
			for (int i = 0; i < ANDROID.length; i++) {
				texts.get(i).setText(new File(android, ANDROID[i]).getPath());
			}
			click(again.getShell().getDefaultButton());
		});
		waitClosed(again);
		ui(() -> {
			assertTrue(box.getSelection());
			assertNull(dialog.getCurrentPage().getErrorMessage());
			assertArrayEquals(new String[] { "android-19" }, widgets(dialog.getCurrentPage().getControl(), Combo.class).get(0).getItems());
		});
	}

	@Test
	public void tickingAndroidWithAMissingAntFolderSaysAPathIsNotValid() throws Exception {
		for (String path : ANDROID) {
			store().setValue("org.mivinex.common." + path + "_path", new File(android, path).getPath());
		}
		// Only the ant path points at a folder that was never created, so the other three are
		// valid.
		store().setValue("org.mivinex.common.ant_path", new File(android, "missing").getPath());
		Button box = openPlatformPageAndFindAndroid();
		PreferenceDialog cocos = tickAndroidAndOpenPreferences(box);
		ui(() -> cocos.close());
		waitClosed(cocos);
		ui(() -> assertEquals(Messages.invalid_anroid_path, dialog.getCurrentPage().getErrorMessage()));
	}

	@Test
	public void welcomePageAsksForAnEngineWithAConsole() throws Exception {
		// An empty engine path shows the set-path error, a visible open-preference button and a
		// disabled Next.
		store().setValue(ENGINE, "");
		open();
		ui(() -> {
			assertEquals(Messages.welcome_page_set_luapath, dialog.getCurrentPage().getErrorMessage());
			assertTrue(button(dialog.getCurrentPage().getControl(), Messages.welcome_page_open_preference).getVisible());
			assertFalse(dialog.getWizardNextButton().isEnabled());
			dialog.close();
		});
		// The temporary folder exists but holds only the four Android folders, which gives the
		// check-console message instead.
		store().setValue(ENGINE, android.getPath());
		open();
		ui(() -> assertEquals(Messages.welcome_page_check_cocosconsole, dialog.getCurrentPage().getErrorMessage()));
	}

	// Ticks the box, closes the warning that comes first and returns the preference dialog shown after it.
	private PreferenceDialog tickAndroidAndOpenPreferences(Button box) throws Exception {
		// The click runs asynchronously because it opens modal dialogs; a synchronous call would
		// not return until they closed, so this thread polls for them.
		Display.getDefault().asyncExec(() -> click(box));
		Window warning = waitFor(shell -> widgets(shell, Label.class).stream().anyMatch(l -> Messages.warning_android.equals(l.getText())));
		ui(() -> warning.close());
		PreferenceDialog preferences = waitFor(shell -> shell.getData() instanceof PreferenceDialog);
		ui(() -> assertEquals("Cocos", ((PreferencePage) preferences.getSelectedPage()).getTitle()));
		return preferences;
	}

	// Opens the wizard, goes to the platform page and returns its Android box.
	private Button openPlatformPageAndFindAndroid() throws Exception {
		open();
		// A one-element array carries the button out of the UI lambda.
		Button[] box = new Button[1];
		ui(() -> {
			click(dialog.getWizardNextButton());
			box[0] = button(dialog.getCurrentPage().getControl(), Messages.build_android_runtime);
		});
		return box[0];
	}

	// Opens the wizard the way the common layer does, through the plug-in's runtime builder.
	private void open() throws Exception {
		Display.getDefault().asyncExec(() -> new LuaRuntimeBuilder().buildRuntime(project));
		// Matching the wizard type skips other dialogs of this class, and the null check skips a
		// dialog whose first page is not set yet.
		dialog = waitFor(s -> s.getData() instanceof WizardDialogWithCloseButton
				&& ((WizardDialogWithCloseButton) s.getData()).getCurrentPage() != null
				&& ((WizardDialogWithCloseButton) s.getData()).getCurrentPage().getWizard() instanceof NativeProjectWizard);
	}

	// Waits for a shown shell that passes the test and returns its window (the shell's data).
	@SuppressWarnings("unchecked")
	private static <T extends Window> T waitFor(Predicate<Shell> test) throws Exception {
		Object[] found = new Object[1];
		// Polls every 100 ms up to 200 times, about 20 seconds; invisible shells are skipped, and
		// if several match, the last in getShells order is kept.
		for (int i = 0; i < 200 && found[0] == null; i++) {
			Thread.sleep(100);
			ui(() -> {
				for (Shell shell : Display.getDefault().getShells()) {
					if (shell.isVisible() && test.test(shell)) {
						found[0] = shell.getData();
					}
				}
			});
		}
		assertNotNull("no such shell", found[0]);
		return (T) found[0];
	}

	/**
	 * Polls the same way until the window's shell is gone, which JFace reports as a null shell
	 * after close.
	 */
	private static void waitClosed(Window window) throws Exception {
		boolean[] closed = new boolean[1];
		for (int i = 0; i < 200 && !closed[0]; i++) {
			Thread.sleep(100);
			ui(() -> closed[0] = window.getShell() == null);
		}
		assertTrue("still open", closed[0]);
	}
}
