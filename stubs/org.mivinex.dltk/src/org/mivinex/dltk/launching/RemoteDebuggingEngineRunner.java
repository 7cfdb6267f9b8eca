// Stand-in for org.mivinex.dltk's RemoteDebuggingEngineRunner (the outside DLTK launching framework): a
// runner that starts no engine itself and waits for a remote debug engine to connect.
package org.mivinex.dltk.launching;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.mivinex.dltk.debug.core.DLTKDebugPlugin;
import org.mivinex.dltk.debug.core.IDbgpService;
import org.mivinex.dltk.debug.core.model.IScriptDebugTarget;
import org.mivinex.dltk.internal.debug.core.model.ScriptDebugTarget;

public abstract class RemoteDebuggingEngineRunner {
	private static final String ATTR_SESSION_ID = "dbgp_session_id";
	private static final String ATTR_WAITING_TIMEOUT = "dbpg_waiting_timeout";

	private final Object interpreterInstall;

	// The one constructor: a reference-type parameter, so subclasses' super(null) stays unambiguous.
	public RemoteDebuggingEngineRunner(Object interpreterInstall) {
		this.interpreterInstall = interpreterInstall;
	}

	protected abstract String getDebugPreferenceQualifier();

	public abstract String getDebugModelId();

	protected IScriptDebugTarget createDebugTarget(ILaunch launch, IDbgpService dbgpService) throws CoreException {
		return new ScriptDebugTarget(getDebugModelId(), dbgpService, getSessionId(launch.getLaunchConfiguration()), launch, null);
	}

	public void run(InterpreterConfig config, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		initializeLaunch(launch, config, createPreferencesLookupDelegate(launch));
		waitDebuggerConnected(launch, new DebugSessionAcceptor((IScriptDebugTarget) launch.getDebugTarget(), monitor));
	}

	protected String getSessionId(ILaunchConfiguration configuration) throws CoreException {
		String id = configuration.getAttribute(ATTR_SESSION_ID, (String) null);
		if (id == null || id.isEmpty()) {
			throw new CoreException(new Status(IStatus.ERROR, "org.mivinex.dltk",
					"The launch configuration has no " + ATTR_SESSION_ID + " attribute"));
		}
		return id;
	}

	protected PreferencesLookupDelegate createPreferencesLookupDelegate(ILaunch launch) {
		return new PreferencesLookupDelegate(launch, getDebugPreferenceQualifier());
	}

	// Creates the debug target on the shared DBGP service and adds it to the launch.
	protected void initializeLaunch(ILaunch launch, InterpreterConfig config, PreferencesLookupDelegate delegate)
			throws CoreException {
		launch.addDebugTarget(createDebugTarget(launch, DLTKDebugPlugin.getDefault().getDbgpService()));
	}

	// Returns once the engine of the launch's session has connected to the DBGP service; fails after the
	// configuration's waiting timeout (ms).
	protected void waitDebuggerConnected(ILaunch launch, DebugSessionAcceptor acceptor) throws CoreException {
		IStatus status = acceptor.waitConnection(launch.getLaunchConfiguration().getAttribute(ATTR_WAITING_TIMEOUT, 30000));
		if (!status.isOK()) {
			throw new CoreException(status);
		}
	}

	// Where the runner would read its debug preferences: the launch and the preference qualifier.
	public static final class PreferencesLookupDelegate {
		private final ILaunch launch;
		private final String qualifier;

		PreferencesLookupDelegate(ILaunch launch, String qualifier) {
			this.launch = launch;
			this.qualifier = qualifier;
		}
	}
}
