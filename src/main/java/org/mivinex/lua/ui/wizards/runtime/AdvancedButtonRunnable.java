/*
 * A deferred task that calls handleAdvancedButtonSelect on the file creation page it was given.
 */
package org.mivinex.lua.ui.wizards.runtime;

class AdvancedButtonRunnable implements Runnable
	{
		final LuaFileCreationPage page;
		
		 AdvancedButtonRunnable( LuaFileCreationPage page){
			this.page = page;
		}
		public void run()
		{
			page.handleAdvancedButtonSelect();
		}
	}
