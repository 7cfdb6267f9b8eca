// Stand-in for org.mivinex.common's RuntimeBuilderManager (the outside common plug-in): holds the runtime
// builder contract a language plug-in implements.
package org.mivinex.common.manager;

import org.eclipse.core.resources.IProject;

public class RuntimeBuilderManager {

	public interface IRuntimeBuilder {
		/** Opens the language plug-in's runtime builder on the project. */
		void buildRuntime(IProject project);
	}
}
