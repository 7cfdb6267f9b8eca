/*
 * Forwards the upload manager's reload notifications to the runtime that created it, which then
 * chooses between per-file and full reloads.
 */
package org.mivinex.lua.debug.launch.runtime;

import java.util.List;

import org.mivinex.common.resource.UploadManager.SyncerCallback;

class RuntimeReloadCallback implements SyncerCallback {

	final AbstractRuntime runtime;

	RuntimeReloadCallback(AbstractRuntime runtime) {
		this.runtime = runtime;
	}

	@Override
	public void reload(List paths) {
		runtime.reloadScripts(paths);
	}
}
