/*
 * Runs as a progress-dialog job that asks CommonConsole to generate a native project into a
 * temporary folder. It then copies that project's frameworks folder into the wizard's project and
 * marks the project config as having native sources. RuntimeWizardPage.createFramework builds it
 * with values taken from the wizard and runs it forked. The finally block tries to delete the
 * temporary folder and refreshes the workspace project whether generation succeeded, returned
 * false or threw.
 */
package org.mivinex.lua.ui.wizards;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.mivinex.common.CommonConsole;
import org.mivinex.common.manager.ConfigurationManager;
import org.mivinex.common.manager.PathManager;
import org.mivinex.common.model.CocosProjectConfig;
import org.mivinex.common.utils.FileUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

class FrameworkCreationTask implements IRunnableWithProgress {

	final RuntimeWizardPage page;

	private final String tmpPath;

	private final float sdkToolsVersion;

	private final String projectName;

	private final String packageName;

	private final String bundleName;

	FrameworkCreationTask(RuntimeWizardPage page, String tmpPath,
			float sdkToolsVersion, String projectName, String packageName,
			String bundleName) {
		this.page = page;
		this.tmpPath = tmpPath;
		this.sdkToolsVersion = sdkToolsVersion;
		this.projectName = projectName;
		this.packageName = packageName;
		this.bundleName = bundleName;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException {
		try {

			monitor.beginTask("Adding native project sources...", -1);

			boolean success = false;
			// Console versions from 0.7 on take a bundle name; older ones get the five-argument
			// call, so at version 0.6 bundleName is not passed at all.
			if (sdkToolsVersion >= 0.7f) {
				success = CommonConsole.getInstance().create(projectName,
						packageName, bundleName, tmpPath, "lua", true);
			} else {
				success = CommonConsole.getInstance().create(projectName,
						packageName, tmpPath, "lua", true);
			}

			if (success) {
				String frameworkPath = ((NativeProjectWizard) page.getWizard())
						.getProjectPath() + File.separator + "frameworks";
				// The console writes under <tmpPath>/<projectName>/frameworks; for a project named
				// Demo that folder is copied to <projectPath>/frameworks.
				String tmpFrwPath = tmpPath + File.separator + projectName
						+ File.separator + "frameworks";
				try {
					// A failed copy ends the run before hasNative is set.
					FileUtil.copyDirectory(tmpFrwPath, frameworkPath);
				} catch (IOException e1) {
					throw new InvocationTargetException(e1);
				}

				IProject project = ((NativeProjectWizard) page.getWizard())
						.getProject();

				// The config is loaded and saved through the same project config path, so the
				// hasNative flag is the only value this code changes before writing it back.
				CocosProjectConfig config = (CocosProjectConfig) ConfigurationManager
						.getConfiguration(
								PathManager.instance
										.getCocosProjectConfigPath(project))
						.getConfig(CocosProjectConfig.class);
				config.setHasNative(true);
				ConfigurationManager.getConfiguration(
						PathManager.instance
								.getCocosProjectConfigPath(project))
						.save(config);
			}
		} finally {
			try {
				FileUtil.deleteDirectory(tmpPath);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Refreshing with infinite depth lets the workspace see the copied frameworks folder
			// and the removed temp folder; failures are only printed.
			IProject project = ((NativeProjectWizard) page.getWizard())
					.getProject();
			try {
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {

				e.printStackTrace();
			}
			monitor.done();
		}
	}

}
