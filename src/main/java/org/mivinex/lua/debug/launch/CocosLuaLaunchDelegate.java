package org.mivinex.lua.debug.launch;

import org.mivinex.dltk.launching.InterpreterConfig;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

/**
 * Launch delegate of the "Cocos Lua" configuration type: runs the launch with a LuaDebugRunner.
 */
public class CocosLuaLaunchDelegate implements ILaunchConfigurationDelegate {

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		// The configuration is never read here and the interpreter config is a fresh default one;
		// only the launch mode reaches the runner.
		new LuaDebugRunner(mode).run(new InterpreterConfig(), launch, monitor);
	}
}
