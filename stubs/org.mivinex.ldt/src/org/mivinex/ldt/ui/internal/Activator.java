// Stand-in for org.mivinex.ldt's ui.internal.Activator (the outside Lua Development Tools UI plug-in):
// the bundle activator of this stand-in bundle, with the new-file wizard banner in its image registry
// and the wizards' dialog settings (inherited).
package org.mivinex.ldt.ui.internal;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {
	private static Activator plugin;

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

	public static Activator getDefault() {
		return plugin;
	}

	// Keyed by its bundle path, like the callers ask for it.
	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		registry.put("icons/wizban/lua_newfile_wiz.png", imageDescriptorFromPlugin("org.mivinex.ldt", "icons/wizban/lua_newfile_wiz.png"));
	}
}
