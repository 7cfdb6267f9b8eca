/*
 * Creates a cocos Lua project from the choices on the wizard's pages, under a progress monitor.
 * The cocos console generates the files first. Only when it reports success does the code create
 * and open a workspace project over those files and set its build path. It then saves the project
 * settings and runtime config, updates working sets, copies config.json into the prebuilt runtime
 * packages and sends usage events. The run writes wizard.project and wizard.scriptProject for the
 * wizard to use, and its finally block refreshes the project and sets it to UTF-8 whether or not
 * creation got that far.
 */
package org.mivinex.lua.ui.wizards;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.mivinex.common.CommonConsole;
import org.mivinex.common.manager.ConfigurationManager;
import org.mivinex.common.manager.PathManager;
import org.mivinex.common.model.CocosProjectConfig;
import org.mivinex.common.model.ProjectSettings;
import org.mivinex.common.model.RuntimeConfig;
import org.mivinex.common.utils.FileUtil;
import org.mivinex.dltk.core.DLTKCore;
import org.mivinex.dltk.core.IBuildpathEntry;
import org.mivinex.dltk.core.ModelException;
import org.mivinex.lua.LuaUtils2;
import org.mivinex.statistics.constant.FeatureEnum;
import org.mivinex.statistics.constant.FeatureValue;
import org.mivinex.statistics.ga.EventInfoFactory;
import org.mivinex.statistics.ga.Tracker;
import org.mivinex.statistics.track.TrackUtils;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Holds the template choice made before the wizard runs it. Everything else is read from the
 * wizard's pages at run time.
 */
class CreateProjectRunnable implements IRunnableWithProgress
		{
			private final File sourceFile;
			/**
			 * When true, the template files from sourceFile are copied into the new project once
			 * it exists on disk.
			 */
			private final boolean copyTemplate;
			/**
			 * Passed unchanged to wizard.copyResources together with sourceFile.
			 */
			private final List templateFiles;
			final CocosProjectWizard wizard;
			
			CreateProjectRunnable( CocosProjectWizard wizard,boolean copyTemplate,File sourceFile,List templateFiles){
				this.wizard = wizard;
				this.copyTemplate = copyTemplate;
				this.sourceFile = sourceFile;
				this.templateFiles = templateFiles;
			}
			public void run( IProgressMonitor monitor ) throws InvocationTargetException
			{
				try
				{
					// The total is UNKNOWN, so the monitor shows indeterminate progress; done() is
					// called in the finally block.
					monitor.beginTask( "Create cocos project...", IProgressMonitor.UNKNOWN );
					IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

					String projectName = this.wizard.directoryImportPage.getProjectName();
					String projectPath = this.wizard.directoryImportPage.getProjectPath();
					String packageName = this.wizard.configPage.getPackageName();
					String bundle_identifier = this.wizard.configPage.getBundleIdentifier();
					boolean hasNative = this.wizard.configPage.checkCustomRuntime();
					boolean success = false;
					// Consoles at 0.7 or later take the bundle identifier as an extra argument.
					// For example, a console version of 0.6 uses the five-argument call without
					// it.
					if ( this.wizard.consoleVersion >= 0.7f) //for cocos console later 0.7.0
					{
						success = CommonConsole.getInstance().create(projectName, packageName, bundle_identifier, projectPath, "lua", hasNative);
					}
					else
					{
						success = CommonConsole.getInstance().create(projectName, packageName, projectPath,"lua", hasNative);;
					}
					if (success)
					{
						this.wizard.project = root.getProject( projectName );
						Path path = new Path( projectPath );
						IPath location;
						// A null location puts the project in the workspace default place,
						// root/name. Any other path P with name Demo gives P/Demo, which is the
						// same folder the console wrote into.
						if( ResourcesPlugin.getWorkspace().getRoot().getLocation().equals( path ) )
						{
							location = null;
						}
						else
						{
							location = path.append( this.wizard.project.getName() );
						}
						IProjectDescription desc = root.getWorkspace().newProjectDescription( this.wizard.project.getName() );
						desc.setLocation( location );
						// The second nature is the one LuaFileWizardPage returns from
						// getRequiredNature.
						desc.setNatureIds( new String[] { "org.mivinex.cocosproject", "org.eclipse.koneki.ldt.nature" } );

						// A failure to create or open the project ends the run, and the wizard
						// shows it.
						try
						{
							NullProgressMonitor npm = new NullProgressMonitor();
							this.wizard.project.create( desc, npm );
							// The project is opened before setDescription because Eclipse rejects
							// description changes on a closed project.
							this.wizard.project.open( IResource.BACKGROUND_REFRESH, new SubProgressMonitor( npm, 1000 ) );
							this.wizard.project.setDescription( desc, npm );
						}
						catch( CoreException e2 )
						{
							throw new InvocationTargetException( e2 );
						}
						if( this.copyTemplate )
						{
							// The project's file-system location resolves only after create, so
							// the copy must come after that step.
							this.wizard.copyResources(this.wizard.project.getLocation().toFile(), this.sourceFile, this.templateFiles );
						}
						
						String engineVersion = this.wizard.getEngineVersion();
						String cocosVersion = LuaUtils2.getLuaVersion();
						String ideVersion = this.wizard.getRuntimeVersion();
						
						// For a Lua version v this yields
						// org.mivinex.ldt.ExecutionEnvironmentContainer/cocos2dx/v. The next line
						// builds the fixed lua/5.1 container the same way.
						IPath containerPath = new Path("org.mivinex.ldt.ExecutionEnvironmentContainer").append("cocos2dx").append(cocosVersion);
						IPath luaContainerPath = new Path("org.mivinex.ldt.ExecutionEnvironmentContainer").append("lua").append("5.1");
						IBuildpathEntry entry = DLTKCore.newContainerEntry(containerPath);
						IBuildpathEntry luaEntry =  DLTKCore.newContainerEntry(luaContainerPath);
						// For a project named Demo the full path is /Demo, so the source folder is
						// /Demo/src.
						IBuildpathEntry src = DLTKCore.newSourceEntry(new Path(this.wizard.project.getFullPath() + "/src"));
						// The build path order is the source folder, then the cocos container,
						// then the Lua 5.1 container.
						IBuildpathEntry [] entries = new IBuildpathEntry[3];
						entries[0] = src;
						entries[1] = entry;
						entries[2] = luaEntry;
						this.wizard.scriptProject = DLTKCore.create(this.wizard.project);
						try {
							// If setting the build path fails, the error is only printed and the
							// remaining steps still run.
							this.wizard.scriptProject.setRawBuildpath(entries, null);
						} catch (ModelException e) {
							e.printStackTrace();
						}
						
						//save project setting
						ProjectSettings ps = (ProjectSettings) ConfigurationManager.getConfiguration(PathManager.instance.getProjectVersionConfigPath(this.wizard.project.getProject())).getConfig(ProjectSettings.class);
						// A project without a stored settings file gets a fresh ProjectSettings,
						// so the versions below are always saved.
						if (ps == null)
						{
							ps = new ProjectSettings();
						}
						ps.setEngineVersion(engineVersion);
						ps.setIdeVersion(ideVersion);
						ConfigurationManager.getConfiguration(PathManager.instance.getProjectVersionConfigPath(this.wizard.project.getProject())).save(ps);
						
						//native project
						CocosProjectConfig cpc = (CocosProjectConfig) ConfigurationManager.getConfiguration(PathManager.instance.getCocosProjectConfigPath(this.wizard.project)).getConfig(CocosProjectConfig.class);
						// The config page is asked again, so this value matches the hasNative flag
						// that was passed to the console.
						cpc.setHasNative(this.wizard.configPage.checkCustomRuntime());
						ConfigurationManager.getConfiguration(PathManager.instance.getCocosProjectConfigPath(this.wizard.project)).save(cpc);
						RuntimeConfig rc = this.wizard.configPage.getConfig();
						// A null config means the page has no runtime config, and no project
						// config file is written.
						if (rc != null)
						{
							rc.save(PathManager.instance.getProjectConfigPath(this.wizard.project));
						}
						this.wizard.updateWorkingSets( this.wizard.scriptProject );
						try
						{
							// This rebuilds projectPath/projectName, the folder the console
							// generated.
							String prj_path = projectPath + File.separator + projectName;
							String src_config = prj_path + File.separator + "config.json";
							String dest_config_1 = prj_path  + File.separator + "runtime" + File.separator + "ios" + File.separator + "PrebuiltRuntimeLua.app";
							String dest_config_2 = prj_path + File.separator + "runtime" + File.separator + "android" + File.separator + "PrebuiltRuntimeLua.apk";
							// The copy happens only when the console produced config.json. An
							// IOException is caught without action, so the tracking calls below
							// still run.
							if (new File(src_config).exists())
							{
								FileUtil.copyFileToPackage(src_config, dest_config_1);
								FileUtil.copyFileToPackage(src_config, dest_config_2);
							}
						} catch (IOException e1)
						{
						}
						
						// Usage events are sent only on the success path.
						TrackUtils.trackFeatureValue(FeatureEnum.NEW_PROJECT.getValue(), FeatureValue.LUA);
						Tracker.getInstance().sendEvent(EventInfoFactory.getInstance().genCreateLuaProjectEvent());
					}
				}
				finally
				{
					
					// The finally block runs even when the console reports failure, when
					// wizard.project is still null and there is nothing to refresh.
					if (this.wizard.project != null)
					{
						try
						{
							this.wizard.project.refreshLocal(IResource.DEPTH_INFINITE, null);
							// The project is refreshed first so that files written outside the
							// workspace API are known before the charset is set.
							this.wizard.project.setDefaultCharset("UTF-8", monitor);
						}
						catch (CoreException e)
						{
							e.printStackTrace();
						}
					}
					monitor.done();
				}
			}
		}
