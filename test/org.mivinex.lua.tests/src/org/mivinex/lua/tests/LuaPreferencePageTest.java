/*
 * Opens the Lua preference page in a non-blocking preference dialog. It checks how the page lists
 * engines, stores the chosen one and rejects a folder without the console tool. Engines are
 * folders made under frameworks beside the install location. Before and after each test, the
 * engine and custom path preferences are emptied; afterwards, every shell but the workbench window
 * is closed and the made folders are deleted. Widgets are found by type with find and driven by
 * firing SWT events directly.
 */
package org.mivinex.lua.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mivinex.lua.tests.TestSupport.ENGINE;
import static org.mivinex.lua.tests.TestSupport.click;
import static org.mivinex.lua.tests.TestSupport.find;
import static org.mivinex.lua.tests.TestSupport.store;
import static org.mivinex.lua.tests.TestSupport.ui;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mivinex.lua.ui.preference.page.CocosLuaPreferencePage;

/** The job "choose the Lua engine on Window > Preferences > Lua". */
public class LuaPreferencePageTest {

	/**
	 * Preference key where the page keeps a saved engine it did not find among the frameworks.
	 */
	private static final String CUSTOM = "org.mivinex.common.lua_engine_custompath";
	// The page looks for engines in the "frameworks" folder beside the install location.
	private final File frameworks = new File(new File(Platform.getInstallLocation().getURL().getPath()).getParentFile(),
			"frameworks");
	/**
	 * Temporary engine folder of the second test; it is null when that test did not run, so
	 * cleanup skips it.
	 */
	private File bare;
	private PreferenceDialog dialog;

	@Before
	public void clearEngine() {
		store().setValue(ENGINE, "");
		store().setValue(CUSTOM, "");
	}

	@After
	public void closeAndClean() throws Exception {
		ui(() -> {
			for (Shell shell : Display.getDefault().getShells()) {
				if (shell != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()) {
					shell.close();
				}
			}
		});
		// deleteDirectory does nothing when the folder is absent, so this is harmless after the
		// second test.
		FileUtils.deleteDirectory(frameworks);
		if (bare != null) {
			FileUtils.deleteDirectory(bare);
		}
		clearEngine();
	}

	@Test
	public void okStoresAFrameworkFoundBesideTheInstallLocation() throws Exception {
		// Only the folder holding tools/cocos2d-console/bin/cocos.py may be listed; the lua folder
		// and the plain file must be left out.
		File engine = new File(frameworks, "cocos2d-x-3.2");
		new File(engine, "tools/cocos2d-console/bin").mkdirs();
		new File(engine, "tools/cocos2d-console/bin/cocos.py").createNewFile();
		new File(frameworks, "lua-5.1").mkdirs();
		new File(frameworks, "cocos2d-x-notes.txt").createNewFile();
		openPage();
		ui(() -> {
			// The page's only combo, matched by type alone.
			Combo combo = find(dialog.getShell(), Combo.class, c -> true);
			assertArrayEquals(new String[] { engine.getPath() }, combo.getItems());
			combo.select(0);
			// select fires no Selection event, so one is sent by hand to let the page react.
			combo.notifyListeners(SWT.Selection, new Event());
			Button ok = okButton();
			assertTrue(ok.isEnabled());
			click(ok);
		});
		// OK writes the chosen path to the engine preference.
		assertEquals(engine.getPath(), store().getString(ENGINE));
	}

	@Test
	public void savedEngineNotFoundIsKeptAsCustomAndWithoutConsoleToolInvalidatesThePage() throws Exception {
		bare = Files.createTempDirectory("engine").toFile();
		// The saved engine is a temporary folder outside frameworks with no console tool in it.
		store().setValue(ENGINE, bare.getPath());
		openPage();
		// Just opening the page copies the unlisted engine into the custom path preference.
		assertEquals(bare.getPath(), store().getString(CUSTOM));
		ui(() -> {
			Combo combo = find(dialog.getShell(), Combo.class, c -> true);
			assertEquals(bare.getPath(), combo.getText());
			combo.notifyListeners(SWT.Selection, new Event());
			CocosLuaPreferencePage page = (CocosLuaPreferencePage) dialog.getSelectedPage();
			assertNotNull(page.getErrorMessage());
			assertFalse(page.isValid());
			assertFalse(okButton().isEnabled());
		});
		// The error dialog opens later on the UI thread.
		Label[] message = new Label[1];
		// Polls up to 50 times, 100 ms apart, for an Error shell with a label naming cocos.py; the
		// array lets the lambda pass its result out.
		for (int i = 0; i < 50 && message[0] == null; i++) {
			Thread.sleep(100);
			ui(() -> {
				for (Shell shell : Display.getDefault().getShells()) {
					if ("Error".equals(shell.getText())) {
						message[0] = find(shell, Label.class, l -> l.getText().contains("cocos.py"));
					}
				}
			});
		}
		assertNotNull("no error dialog naming the console tool", message[0]);
	}

	private void openPage() throws Exception {
		ui(() -> {
			// Opens the Lua page by its id with no parent shell, without blocking, so the test
			// keeps control.
			dialog = PreferencesUtil.createPreferenceDialogOn(null, "org.mivinex.lua.ui.prefs.cocos.lua", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
		});
	}

	private Button okButton() {
		// JFace dialogs store each button's id in its data, so OK is the button whose data equals
		// OK_ID.
		return find(dialog.getShell(), Button.class, b -> Integer.valueOf(IDialogConstants.OK_ID).equals(b.getData()));
	}
}
