// Stand-in for org.mivinex.common's CocosLogger (the outside common plug-in): a named logger writing to the
// Eclipse log of the common bundle, with the logger name as a prefix. Real.
package org.mivinex.common.logger;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class CocosLogger {

	private static final String BUNDLE_ID = "org.mivinex.common";

	public static final CocosLogger LOG = new CocosLogger("Cocos");

	private final String name;

	private CocosLogger(String name) {
		this.name = name;
	}

	public static CocosLogger getLogger(String name) {
		return new CocosLogger(name);
	}

	public void error(String msg, Throwable t) {
		log(IStatus.ERROR, msg, t);
	}

	public void error(String msg) {
		log(IStatus.ERROR, msg, null);
	}

	public void info(String msg) {
		log(IStatus.INFO, msg, null);
	}

	private void log(int severity, String msg, Throwable t) {
		String text = "[" + name + "] " + msg;
		Bundle bundle = FrameworkUtil.getBundle(CocosLogger.class);
		if (bundle == null) {
			// Not loaded by OSGi (plain-Java tests): there is no Eclipse log, so write to stderr.
			System.err.println((severity == IStatus.ERROR ? "ERROR " : "INFO ") + text);
			if (t != null) {
				t.printStackTrace();
			}
			return;
		}
		ILog.of(bundle).log(new Status(severity, BUNDLE_ID, text, t));
	}
}
