// Stand-in for org.mivinex.common's Cocos preference page (the outside common plug-in), id
// org.mivinex.common.ui.prefs.cocos: only the four Android build paths, kept in the common store.
package org.mivinex.common.ui.preferences;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.mivinex.common.CommonPlugin;

public class CocosPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public CocosPreferencePage() {
		super(GRID);
		setPreferenceStore(CommonPlugin.getDefault().getPreferenceStore());
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	protected void createFieldEditors() {
		String[][] paths = { { "sdk_path", "Android SDK:" }, { "ndk_path", "Android NDK:" }, { "ant_path", "ANT:" },
				{ "jdk_path", "JDK:" } };
		for (String[] path : paths) {
			addField(new DirectoryFieldEditor("org.mivinex.common." + path[0], path[1], getFieldEditorParent()));
		}
	}
}
