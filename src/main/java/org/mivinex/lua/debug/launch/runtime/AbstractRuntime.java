/*
 * Drives a Lua runtime launch in a fixed order. start() resolves the project named in the launch
 * configuration and loads its runtime config. It then lets the subclass read its own settings,
 * starts the runtime process, connects to its console, uploads project resources and starts the
 * Lua logic with the subclass's debug arguments. Any step returning false, or any Throwable, ends
 * the launch with false, and the progress monitor is closed in every case. The protected fields
 * are filled by start() and read by the subclass hooks, so those hooks rely on start() having set
 * them first. After the upload, file changes come back through syncerCallback into reloadScripts.
 */
package org.mivinex.lua.debug.launch.runtime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.mivinex.common.ccconsole.CCConsole;
import org.mivinex.common.logger.CocosLogger;
import org.mivinex.common.manager.PathManager;
import org.mivinex.common.manager.ProjectManager;
import org.mivinex.common.messages.Messages;
import org.mivinex.common.model.RuntimeConfig;
import org.mivinex.common.resource.UploadManager;
import org.mivinex.common.resource.UploadManager.SyncerCallback;
import org.mivinex.common.ui.dialogs.Dialogs;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;

public abstract class AbstractRuntime {

	/**
	 * Must be set through setLaunchConfig before start(), which reads the project attribute from
	 * it.
	 */
	protected ILaunchConfiguration launchConfig;
	/**
	 * Passed to the configuration dialogs; subclasses compare it with the run mode to decide
	 * whether any debug arguments are produced.
	 */
	protected String mode = null;
	protected IProject project = null;
	protected String projectName = null;
	protected String projectPath = null;
	protected String appFilePath = null;
	protected RuntimeConfig runtimeConfig = null;
	/**
	 * Created with each instance and handed to the upload manager, so file-sync reloads call back
	 * into this runtime's reloadScripts.
	 */
	protected SyncerCallback syncerCallback = new RuntimeReloadCallback(this);

	public ILaunchConfiguration getLaunchConfig() {
		return launchConfig;
	}

	public void setLaunchConfig(ILaunchConfiguration launchConfig) {
		this.launchConfig = launchConfig;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public abstract String id();

	public abstract String name();

	public abstract Integer order();

	public abstract void saveUserConfiguration(ILaunchConfiguration configuration);

	public abstract boolean startRuntime(IProgressMonitor monitor);

	public abstract boolean connectToConsole();

	public abstract String getTargetPlatform();

	public abstract String getLuaDebugArgs();

	protected boolean isFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public String getRuntimeIP() {
		return "127.0.0.1";
	}

	protected int getConsolePort() {
		return 6010;
	}

	protected int getUploadPort() {
		return 6020;
	}

	/**
	 * Synchronized so that concurrent terminate calls run stopRuntime one at a time on this
	 * instance.
	 */
	public synchronized void terminate() {
		stopRuntime();
	}

	public boolean start(IProgressMonitor monitor) {
		try {
			// A missing attribute gives an empty name, which finds no project and reopens the
			// configuration dialog.
			projectName = launchConfig.getAttribute("project", "");
			project = ProjectManager.getProjectByName(projectName);
			if (project == null) {
				Dialogs.openLaunchConfigurationDialog(String.format("%s project is not exist", projectName), mode);
				return false;
			}
			projectPath = project.getLocation().toString();
			String projectConfigPath = PathManager.instance.getProjectConfigPath(project);
			runtimeConfig = new RuntimeConfig(projectConfigPath);

			// Runs only after projectPath and runtimeConfig are set, because subclasses build
			// appFilePath and other settings from projectPath.
			saveUserConfiguration(launchConfig);
			monitor.beginTask(Messages.runtime_starting, IProgressMonitor.UNKNOWN);
			CocosLogger.getLogger("CocosRuntime").info("doStart Runtime");

			if (!startRuntime(monitor)) {
				return false;
			}

			if (!connectToConsole()) {
				return false;
			}

			if (!uploadResourceToRuntime(monitor)) {
				Dialogs.showMessageBox(Messages.runtime_uploading_res_err_msg);
				return false;
			}

			monitor.subTask(Messages.runtime_start_logic_task);
			startLuaLogic();
		} catch (Throwable e) {
			CocosLogger.getLogger("CocosRuntime").error("doStart Exception : " + e.getMessage());
			return false;
		} finally {
			monitor.done();
		}

		return true;
	}

	/**
	 * 上传工程资源到Runtime.
	 *
	 * @throws Exception
	 */
	private boolean uploadResourceToRuntime(IProgressMonitor monitor) throws Exception {

		// Returns false only when the monitor was canceled before the upload starts; errors from
		// the upload manager propagate as exceptions and are caught by start().
		CCConsole console = CCConsole.getCCConsole();
		final UploadManager uploadManager = UploadManager.getInstance(project.getName(), console, getRuntimeIP(),
				getUploadPort(), getTargetPlatform());
		uploadManager.setReloadCallback(syncerCallback);

		monitor.subTask(Messages.runtime_uploading_res_task);
		if (monitor.isCanceled()) {
			return false;
		}

		uploadManager.initResourceToRuntime();

		return true;
	}

	/**
	 * 加载入口文件
	 */
	void startLuaLogic() {

		String luaDebugArgs = getLuaDebugArgs();

		CocosLogger.getLogger("AndroidRuntime").info("luaDebugArgs : " + luaDebugArgs);

		try {
			CCConsole console = CCConsole.getCCConsole();
			console.startLogic(luaDebugArgs);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * If any path is not a .lua file, the whole runtime is reloaded. Otherwise each Lua file is
	 * reloaded with backslashes turned into forward slashes, for example src\a.lua and
	 * src/main.lua with the default entry file give the list src/a.lua, src/main.lua. An empty
	 * list keeps allLua true and reloads just the entry file.
	 */
	void reloadScripts(List paths) {
		String entryFile = getEntryFile();
		// Nothing is reloaded before start() has set the project name.
		if (projectName == null) {
			return;
		}

		boolean allLua = true;
		for (int i = 0; i < paths.size(); i++) {
			String filePath = (String) paths.get(i);
			if (!filePath.endsWith(".lua")) {
				allLua = false;
				break;
			}
		}

		if (!allLua) {
			CCConsole console = CCConsole.getCCConsole();
			console.reloadAll();
			return;
		}

		List<String> filePathList = new ArrayList<>();
		for (int i = 0; i < paths.size(); i++) {
			String filePath = (String) paths.get(i);
			filePath = filePath.replaceAll("[\\\\]", "/");
			if (!filePath.equals(entryFile)) {
				filePathList.add(filePath);
			}
		}

		// 入口文件总是最后重新加载
		filePathList.add(entryFile);

		CCConsole console = CCConsole.getCCConsole();
		console.reload(filePathList);
	}

	void stopRuntime() {
		// Uses a timeout of 0 here, unlike the connect steps; a null console skips the shutdown.
		CCConsole console = CCConsole.getCCConsole(getRuntimeIP(), getConsolePort(), "UTF-8", 0);
		if (console != null) {
			try {
				console.shutdownRuntime();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Uses the project's runtime config once start() has loaded it, else the fixed default path.
	 */
	private String getEntryFile() {
		if (runtimeConfig != null) {
			return runtimeConfig.getEntryFile();
		} else {
			// 默认值
			return "src/main.lua";
		}
	}

	public String getProjectName() {
		return projectName;
	}

}
