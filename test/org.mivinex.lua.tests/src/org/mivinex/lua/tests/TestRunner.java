package org.mivinex.lua.tests;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the test classes of this bundle (every *Test class, or those named in the system property
 * mivinex.tests) once the workbench is up, prints "N passed, N failed" and ends the JVM with 0 or 1.
 */
public class TestRunner implements IStartup {

	public void earlyStartup() {
		int code = 1;
		try {
			Result result = new JUnitCore().run(testClasses());
			for (Failure failure : result.getFailures()) {
				System.out.println("FAILED " + failure.getTestHeader());
				System.out.println(failure.getTrace());
			}
			int failed = result.getFailureCount();
			System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
			code = failed == 0 && result.getRunCount() > 0 ? 0 : 1;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		final int exit = code;
		Display.getDefault().asyncExec(() -> {
			PlatformUI.getWorkbench().close();
			System.exit(exit);
		});
	}

	private Class<?>[] testClasses() throws ClassNotFoundException {
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		List<String> wanted = Arrays.asList(System.getProperty("mivinex.tests", "").trim().split("\\s+"));
		List<Class<?>> classes = new ArrayList<>();
		Enumeration<URL> entries = bundle.findEntries("org/mivinex/lua/tests", "*Test.class", false);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".class".length());
			if (wanted.get(0).isEmpty() || wanted.contains(name)) {
				classes.add(bundle.loadClass("org.mivinex.lua.tests." + name));
			}
		}
		return classes.toArray(new Class<?>[0]);
	}
}
