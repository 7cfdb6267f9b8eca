/*
 * Supplies debug-launch runtime objects in two ways: createRuntime builds a new one from a fixed
 * type name, while getRuntime and getRuntimes read a map filled lazily from this plug-in's
 * "cocosRuntimes" extension point. The map is built on the first lookup, keyed by each element's
 * id, and kept until dispose clears it; the next lookup after that rebuilds it. The methods that
 * touch the map are synchronized on the instance, but dispose is not.
 */
package org.mivinex.lua;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.mivinex.common.utils.SystemInfo;
import org.mivinex.lua.debug.launch.runtime.AbstractRuntime;
import org.mivinex.lua.debug.launch.runtime.AndroidRuntime;
import org.mivinex.lua.debug.launch.runtime.IOSRuntime;
import org.mivinex.lua.debug.launch.runtime.MacRuntime;
import org.mivinex.lua.debug.launch.runtime.RemoteRuntime;
import org.mivinex.lua.debug.launch.runtime.Win32Runtime;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.RegistryFactory;

public class CocosRuntimeManager {
	private static final String ID = "id"; //$NON-NLS-1$
	private static final String OS = "os"; //$NON-NLS-1$
	private static final String OS_WINDOWS = "windows"; //$NON-NLS-1$
	private static final String OS_MAC = "mac"; //$NON-NLS-1$
	/**
	 * Null means not loaded yet, and loadRuntimes builds it on demand.
	 */
	private HashMap runtimes = null;

	/**
	 * Unknown or null type strings match no branch and yield null; each matching call returns a
	 * new instance.
	 */
	public synchronized AbstractRuntime createRuntime(String type) {
		AbstractRuntime runtime = null;
		if("mac".equals(type)){
			runtime = new MacRuntime();
		} else if("win32".equals(type)){
			runtime = new Win32Runtime();
		} else if("android".equals(type)){
			runtime = new AndroidRuntime();
		} else if("ios".equals(type)){
			runtime = new IOSRuntime();
		} else if("remote".equals(type)){
			runtime = new RemoteRuntime();
		}
		return runtime;
	}

	public synchronized AbstractRuntime getRuntime(String id) {
		loadRuntimes();
		return (AbstractRuntime) runtimes.get(id);
	}

	public synchronized  List getRuntimes(){
		loadRuntimes();
		// The values are copied so that sorting with RuntimeOrderComparator leaves the map
		// untouched; callers get a list they cannot modify.
		List list = new ArrayList(runtimes.values());
		Collections.sort(list, new RuntimeOrderComparator(this));
		return Collections.unmodifiableList(list);
	}

	synchronized private void loadRuntimes() {
		if(runtimes == null){
			// The map is assigned before the registry lookup, so if the extension point is absent
			// the map stays empty and is not searched again.
			runtimes = new HashMap();
			IExtensionPoint extensionPoint = RegistryFactory.getRegistry()
					.getExtensionPoint(Activator.PLUGIN_ID, "cocosRuntimes");
			if(extensionPoint == null){
				return;
			}
			IExtension[] extensions = extensionPoint.getExtensions();
			for(int e=0;e<extensions.length;e++){
				IExtension extension = extensions[e];
				try{
					IConfigurationElement[] elements = extension.getConfigurationElements();
					for(int i=0;i<elements.length;i++){
						IConfigurationElement element = elements[i];
						// Windows-tagged runtimes load only on Windows, mac-tagged ones only on
						// Mac, and untagged ones on every platform; any other os value is skipped.
						// A later element with the same id replaces the earlier one in the map.
						if("runtime".equalsIgnoreCase(element.getName())){//$NON-NLS-1$
							//filter platforms
							if(SystemInfo.isWindows && OS_WINDOWS.equals(element.getAttribute(OS))){
								runtimes.put(element.getAttribute(ID), element.createExecutableExtension("class"));
							} else if(SystemInfo.isMac && OS_MAC.equals(element.getAttribute(OS))){
								runtimes.put(element.getAttribute(ID), element.createExecutableExtension("class"));
							} else if(element.getAttribute(OS) == null){
								runtimes.put(element.getAttribute(ID), element.createExecutableExtension("class"));
							}
						}
					}
				}catch (InvalidRegistryObjectException e1) {
					Activator.logError("cocos runtime manager", e1);
				}catch (CoreException e1) {
					Activator.logError("cocos runtime manager", e1);
				}
			}
		}
	}
	
	public void dispose(){
		if(runtimes != null){
			runtimes.clear();
			runtimes = null;
		}
	}
}
