/*
 * Provides static helpers for Lua projects: resolving a file's module name, listing this machine's
 * IPv4 addresses, choosing the engine version used in buildpath container paths, and reading a
 * launch's debug port. The methods are independent of each other and keep no state.
 */
package org.mivinex.lua;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.mivinex.common.manager.PathManager;
import org.mivinex.common.model.RuntimeConfig;
import org.mivinex.common.utils.SystemInfo;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.ISourceModule;
import org.mivinex.ldt.core.LuaUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Lua项目相关的工具方法。
 */
public class LuaUtils2 {
	
	private static final String DEFAULT_LUA_VERSION = "3.2";

	/**
	 * filePath is taken as an absolute OS path that starts with the project location, and that
	 * many characters are cut off to get the project-relative path. For example, with location
	 * /ws/game (8 characters), /ws/game/src/main.lua becomes /src/main.lua.
	 */
	public static String getModuleNameForFile(String projectName, String filePath) {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		int length = project.getLocation().toOSString().length();
		ISourceModule sourceModule = DLTKCore.createSourceModuleFrom(project.getFile(filePath.substring(length)));
		return LuaUtils.getModuleFullName(sourceModule);
	}

	public static String[] getLocalAddresses() {
		// A set keeps an address that appears on several interfaces only once, and the order of
		// the returned array is not defined. On a SocketException, whatever was collected so far
		// is returned, which may be an empty array.
		Set<String> localaddresslist= new HashSet<String>();
		try {
			
			Enumeration<NetworkInterface> networkinterfacelist = NetworkInterface.getNetworkInterfaces();
			while(networkinterfacelist.hasMoreElements()) {
				NetworkInterface ni = networkinterfacelist.nextElement();
				if (ni.getName().startsWith("vmnet") == false //VMWareVirtual Nic NT
						&& ni.getName().startsWith("vnic") == false ) {//VMWareVirtual Nic 98
					if (ni.getDisplayName()== null
							|| ni.getDisplayName().indexOf("VMware") == -1) {
						Enumeration<InetAddress> ips = ni.getInetAddresses();
						while(ips.hasMoreElements()) {
							InetAddress ip = ips.nextElement();
							if (ip.isLoopbackAddress() == false//loopback address
									&& ip.getAddress().length == 4//ipv4, not ipv6
									&& ip.getHostAddress().startsWith("169.254.") == false//DHCP no ip address 
									) {
								localaddresslist.add(ip.getHostAddress());
							}
						}
					}
				}
			}
		} catch (SocketException e) {
			if (DLTKCore.DEBUG){
				e.printStackTrace();
			}
		}
		return localaddresslist.toArray(new String[localaddresslist.size()]);
	}

	/**
	 * An empty engine version falls back to 3.2, and 3.0 is mapped to 3.0-stable; other values
	 * pass through unchanged. The result becomes the last segment of the cocos2dx container path.
	 */
	public static String getLuaVersion() {
		String runtimeVersion = SystemInfo.getLuaEngineVersionNumber();
		if (runtimeVersion.length()==0) {
			return DEFAULT_LUA_VERSION;
		}
		if (runtimeVersion.equals("3.0")) {
			runtimeVersion = "3.0-stable";
		}
		return runtimeVersion;
	}

	/**
	 * The port comes from the config file of the project named in the launch's "project"
	 * attribute. A CoreException, or a port read as 0, gives the default 10000.
	 */
	public static int getDebugPort(ILaunchConfiguration launchConfiguration) {
		int debugPort = 0;
		try {
			String projectName = launchConfiguration.getAttribute("project", "");
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			String configJsonPah = PathManager.instance.getProjectConfigPath(project);
			RuntimeConfig runtimeConfig = new RuntimeConfig(configJsonPah);
			if (runtimeConfig != null) {
				debugPort = runtimeConfig.getDebugPort();
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		if (debugPort == 0) {
			debugPort = Integer.valueOf("10000");
		}
		return debugPort;
	}
}
