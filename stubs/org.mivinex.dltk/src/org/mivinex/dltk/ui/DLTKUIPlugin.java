// Stand-in for org.mivinex.dltk's DLTKUIPlugin (the outside DLTK UI plug-in): the bundle activator of
// this stand-in bundle; its dialog settings hold the UI's remembered choices.
package org.mivinex.dltk.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class DLTKUIPlugin extends AbstractUIPlugin {
	private static DLTKUIPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static DLTKUIPlugin getDefault() {
		return plugin;
	}
}
