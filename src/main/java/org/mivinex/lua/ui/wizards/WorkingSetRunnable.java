/*
 * Adds a newly created script project to the working sets chosen in the wizard and sets the cocos
 * explorer view's display mode to match. With a selection, the view switches to working-set mode
 * and its active sets become the union of the old and chosen sets. Without one, the view switches
 * to project mode. The code uses the active workbench window, which the workbench supplies only on
 * the UI thread.
 */
package org.mivinex.lua.ui.wizards;

import java.util.HashSet;
import java.util.Set;

import org.mivinex.dltk.core.IScriptProject;
import org.mivinex.dltk.internal.ui.scriptview.ScriptExplorerPart;
import org.mivinex.dltk.internal.ui.workingsets.WorkingSetModel;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;

class WorkingSetRunnable implements Runnable
	{
		final CocosProjectWizard wizard;
		private final IScriptProject project;
		
		WorkingSetRunnable(  CocosProjectWizard wizard, IScriptProject project){
			this.wizard = wizard;
			this.project = project;
		}
			public void run()
			{
				IWorkingSet[] workingSets = this.wizard.directoryImportPage.getProjectCreator().getSelectedWorkingSets();
				if( workingSets != null && workingSets.length > 0 )
				{
					// The project joins the working sets even if the explorer view is not open.
					PlatformUI.getWorkbench().getWorkingSetManager().addToWorkingSets( project, workingSets );
					IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.findView( "org.mivinex.lua.ui.explorer.CocosExplorer" );
					if( view != null )
					{
						// show working sets as top-level elements
						((ScriptExplorerPart) view).setMode( 2 );
						WorkingSetModel model = ((ScriptExplorerPart) view).getWorkingSetModel();
						if( model == null )
						{
							// Without a model, the project is already in the chosen sets but the
							// view's active sets stay unchanged.
							return;
						}
						IWorkingSet[] sets = model.getActiveWorkingSets();
						// A set removes duplicates. For example, active {A,B} plus chosen {B,C}
						// gives {A,B,C}, and the order is not kept.
						Set list = new HashSet();
						for( int i = 0; i < sets.length; i++ )
						{
							list.add( sets[i] );
						}
						for( int i = 0; i < workingSets.length; i++ )
						{
							list.add( workingSets[i] );
						}
						((ScriptExplorerPart) view).getWorkingSetModel().setActiveWorkingSets(
								(IWorkingSet[]) list.toArray( new IWorkingSet[list.size()] ) );
					}
				}
				else
				{
					IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.findView( "org.mivinex.lua.ui.explorer.CocosExplorer" );
					if( view != null )
					{
						// show projects as top-level elements
						((ScriptExplorerPart) view).setMode( 1 );
					}

				}
			}
		}
