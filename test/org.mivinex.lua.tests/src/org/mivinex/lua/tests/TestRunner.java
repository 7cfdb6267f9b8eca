package org.mivinex.lua.tests;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the test classes of this bundle (every *Test class, or those named in the system property
 * mivinex.tests) once the workbench is up, prints "N passed, N failed, N skipped" and ends the JVM with
 * 0 or 1; an exception on the UI thread during a test fails it.
 */
public class TestRunner implements IStartup {

	/** What the display's handlers caught during the running test: SWT hands an exception thrown in a
	 * syncExec runnable to them, not to the caller. */
	private static volatile Throwable uiFailure;

	public void earlyStartup() {
		int code = 1;
		try {
			// The handlers are installed on the UI thread. They wrap the existing handlers, so the
			// default handling still runs after recording.
			Display.getDefault().syncExec(() -> {
				Display display = Display.getDefault();
				Consumer<RuntimeException> runtimeHandler = display.getRuntimeExceptionHandler();
				Consumer<Error> errorHandler = display.getErrorHandler();
				display.setRuntimeExceptionHandler(e -> {
					uiFailure = e;
					runtimeHandler.accept(e);
				});
				display.setErrorHandler(e -> {
					uiFailure = e;
					errorHandler.accept(e);
				});
			});
			// Failures are collected here rather than from Result, so that UI-thread failures
			// count too.
			List<Failure> failures = new ArrayList<>();
			JUnitCore core = new JUnitCore();
			core.addListener(new RunListener() {
				public void testStarted(Description description) {
					// Cleared per test so one test's UI error is not charged to the next.
					uiFailure = null;
				}

				public void testFailure(Failure failure) {
					failures.add(failure);
					// A test that already failed is not failed a second time for a UI exception.
					uiFailure = null;
				}

				public void testFinished(Description description) {
					if (uiFailure != null) {
						failures.add(new Failure(description, uiFailure));
					}
				}
			});
			Result result = core.run(testClasses());
			for (Failure failure : failures) {
				System.out.println("FAILED " + failure.getTestHeader());
				System.out.println(failure.getTrace());
			}
			int failed = failures.size();
			int assumed = result.getAssumptionFailureCount();
			// Passed is run minus assumption failures minus failures. For example, 10 run, 1
			// assumed and 2 failed gives 7 passed, and skipped is 1 plus the ignored count.
			System.out.println((result.getRunCount() - assumed - failed) + " passed, " + failed + " failed, "
					+ (assumed + result.getIgnoreCount()) + " skipped");
			// If no test ran, the exit code is 1, so a filter matching nothing does not pass.
			code = failed == 0 && result.getRunCount() > 0 ? 0 : 1;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		final int exit = code;
		// Queued with asyncExec so earlyStartup returns first. It exits with 1 also when the run
		// threw.
		Display.getDefault().asyncExec(() -> {
			PlatformUI.getWorkbench().close();
			System.exit(exit);
		});
	}

	private Class<?>[] testClasses() throws ClassNotFoundException {
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		// An unset property splits to [""], so an empty first element means every class. trim
		// keeps leading spaces from producing that empty element.
		List<String> wanted = Arrays.asList(System.getProperty("mivinex.tests", "").trim().split("\\s+"));
		List<Class<?>> classes = new ArrayList<>();
		// This searches only this package, not below it. It returns null when nothing matches.
		Enumeration<URL> entries = bundle.findEntries("org/mivinex/lua/tests", "*Test.class", false);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			// "/org/mivinex/lua/tests/RuntimesTest.class" gives "RuntimesTest".
			String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".class".length());
			if (wanted.get(0).isEmpty() || wanted.contains(name)) {
				classes.add(bundle.loadClass("org.mivinex.lua.tests." + name));
			}
		}
		return classes.toArray(new Class<?>[0]);
	}
}
