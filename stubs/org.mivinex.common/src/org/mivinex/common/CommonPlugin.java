// Stand-in for org.mivinex.common's CommonPlugin (the outside common plug-in): the bundle activator, giving the
// shared preference store and the bundle's images (blank placeholders in icons/). Real.
package org.mivinex.common;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CommonPlugin extends AbstractUIPlugin {

	private static final String BUNDLE_ID = "org.mivinex.common";

	private static CommonPlugin plugin;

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

	public static CommonPlugin getDefault() {
		return plugin;
	}

	@SuppressWarnings("deprecation")
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(BUNDLE_ID, path);
	}
}
