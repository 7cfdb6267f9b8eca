/*
 * Manages the plug-in lifecycle. start records the running instance and creates a fresh runtime
 * manager, and stop disposes and clears both; the static accessors read those shared static
 * fields. The log helpers wrap a message and an optional throwable in a Status tagged with the
 * plug-in ID and write it to the log of the shared instance, so they depend on start having run.
 */
package org.mivinex.lua;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "org.mivinex.lua";

	// The shared instance
	private static Activator plugin;

	/**
	 * Holds the manager created in start; it is null before start and after stop, and
	 * getCocosRuntimeManager returns it as is.
	 */
	private static CocosRuntimeManager cocosRuntimeManager;

	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext )
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// Each start makes a new manager, so runtimes loaded during an earlier activation are not
		// reused.
		cocosRuntimeManager = new CocosRuntimeManager();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		// Disposing drops the loaded runtime map before the reference itself is cleared.
		cocosRuntimeManager.dispose();
		cocosRuntimeManager = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	public static void logError(String message, Throwable e) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, message, e);
		getDefault().getLog().log(status);
	}

	public static void logWarning(String message) {
		Status status = new Status(Status.WARNING, PLUGIN_ID, message);
		getDefault().getLog().log(status);
	}

	public static void logWarning(String message, Throwable e) {
		Status status = new Status(Status.WARNING, PLUGIN_ID, message, e);
		getDefault().getLog().log(status);
	}

	/**
	 * Each image is registered with its own path constant as the key, so callers look it up by the
	 * same string that locates the file inside this plug-in.
	 */
	protected void initializeImageRegistry(ImageRegistry registry) {
		registry.put(PluginImages.LUA_WIZARD_BAN,
				imageDescriptorFromPlugin(PLUGIN_ID,
						PluginImages.LUA_WIZARD_BAN));

		registry.put(PluginImages.LUA_ATTACH_MAINTAB,
				imageDescriptorFromPlugin(PLUGIN_ID,
						PluginImages.LUA_ATTACH_MAINTAB));

		registry.put(PluginImages.RUNTIME_BUILDER_TITLE_IMAGE,
				imageDescriptorFromPlugin(PLUGIN_ID,
						PluginImages.RUNTIME_BUILDER_TITLE_IMAGE));

		registry.put(PluginImages.NEW_FILE_WIZARD_ICON,
				imageDescriptorFromPlugin(PLUGIN_ID,
						PluginImages.NEW_FILE_WIZARD_ICON));
	}

	public static void log(IStatus status) {
		getDefault().getLog().log(status);
	}
	
	public static CocosRuntimeManager getCocosRuntimeManager(){
		return cocosRuntimeManager;
	}

}
