package org.mivinex.lua.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.mivinex.lua.Activator;
import org.mivinex.lua.debug.launch.runtime.AbstractRuntime;

/** The job "the plug-in starts and lists its runtimes". */
public class RuntimesTest {

	@Test
	public void startedPluginListsTheRuntimesOfThisOs() {
		// Loading a class of the plug-in starts it (lazy activation).
		List<?> runtimes = Activator.getCocosRuntimeManager().getRuntimes();
		// The order is checked as android then remote, exactly two, and there is no win32 runtime.
		assertEquals("android", ((AbstractRuntime) runtimes.get(0)).id());
		assertEquals("remote", ((AbstractRuntime) runtimes.get(1)).id());
		assertEquals(2, runtimes.size());
		assertNull(Activator.getCocosRuntimeManager().getRuntime("win32"));
	}
}
