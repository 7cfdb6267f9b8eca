// Stand-in for org.mivinex.common's ResourceManager (the outside common plug-in): a shared image registry. Real.
package org.mivinex.common.manager;

import org.eclipse.jface.resource.ImageRegistry;

public class ResourceManager {

	// new ImageRegistry() binds to the current Display, so this class must first be used on the UI thread.
	public static final ImageRegistry IMAGE = new ImageRegistry();
}
