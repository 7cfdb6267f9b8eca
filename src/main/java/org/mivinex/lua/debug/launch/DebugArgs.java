/*
 * Holds six debugger connection strings, set through plain setters or through alias setters that
 * write the same fields. toString renders them in a fixed order (host, port, device, transport,
 * platform, model) as Lua literals joined by commas.
 */
package org.mivinex.lua.debug.launch;

/**
 * Debugger connection arguments; toString() renders them as a comma separated list of Lua values.
 */
public class DebugArgs {

	private String host;

	private String port;

	private String device;

	private String transport;

	private String platform;

	private String model;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getTransport() {
		return transport;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * Writes the device field, so this and setDevice overwrite each other and the last call wins.
	 */
	public void setIdeKey(String ideKey) {
		this.device = ideKey;
	}

	/**
	 * Writes the transport field, shared with setTransport.
	 */
	public void setExtraArgs(String extraArgs) {
		this.transport = extraArgs;
	}

	public void setWorkDir(String workDir) {
		this.model = workDir;
	}

	/**
	 * Shares the model field with setModel and setWorkDir; whichever of the three runs last sets
	 * the rendered value.
	 */
	public void setProjectPath(String projectPath) {
		this.model = projectPath;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(toLuaValue(host)).append(",")
				.append(toLuaValue(port)).append(",")
				.append(toLuaValue(device)).append(",")
				.append(toLuaValue(transport)).append(",")
				.append(toLuaValue(platform)).append(",")
				.append(toLuaValue(model));
		return sb.toString();
	}

	String toLuaValue(String value) {
		if (value == null || "".equals(value)) {
			return "nil";
		} else {
			return "'" + value + "'";
		}
	}
	
}
