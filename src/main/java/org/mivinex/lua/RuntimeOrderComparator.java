/*
 * Sorts AbstractRuntime objects by comparing the values returned by their order() methods;
 * getRuntimes uses it to order its list.
 */
package org.mivinex.lua;

import java.util.Comparator;

import org.mivinex.lua.debug.launch.runtime.AbstractRuntime;

class RuntimeOrderComparator implements Comparator {
	RuntimeOrderComparator(CocosRuntimeManager cocosRuntimeManager) {
		manager = cocosRuntimeManager;
	}

	public int compare(Object a, Object b) {
		return(((AbstractRuntime)a).order().compareTo(((AbstractRuntime)b).order()));
	}

	final CocosRuntimeManager manager;
}
