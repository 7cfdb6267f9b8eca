// Stand-in for org.mivinex.common's UploadManager (the outside common plug-in): uploads project resources to a
// running runtime and reports changed files back. The upload protocol is not written yet.
package org.mivinex.common.resource;

import java.util.List;

import org.mivinex.common.ccconsole.CCConsole;

public class UploadManager {

	public interface SyncerCallback {
		@SuppressWarnings("rawtypes")
		void reload(List paths);
	}

	public static UploadManager getInstance(String projectName, CCConsole console, String ip, int port, String platform) {
		throw new UnsupportedOperationException("UploadManager.getInstance: the resource upload service is not written yet");
	}

	public void setReloadCallback(SyncerCallback callback) {
		throw new UnsupportedOperationException("UploadManager.setReloadCallback: the resource upload service is not written yet");
	}

	public void initResourceToRuntime() {
		throw new UnsupportedOperationException("UploadManager.initResourceToRuntime: uploading resources to the runtime is not written yet");
	}
}
