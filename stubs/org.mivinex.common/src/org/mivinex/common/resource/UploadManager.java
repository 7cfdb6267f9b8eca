// Stand-in for org.mivinex.common's UploadManager (the outside common plug-in): uploads a project's src, res and
// config.json to a running runtime's upload port and, once a reload callback is set, sends each of those files
// that changes again and hands its project-relative path to the callback. Upload protocol: per file a header
// line "<path><TAB><byte count>" then the bytes; the runtime answers "ok" when the sender has ended (see
// stubs/runtime/runtime.py). One instance per project: a new one replaces the old one.
package org.mivinex.common.resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.mivinex.common.ccconsole.CCConsole;
import org.mivinex.common.logger.CocosLogger;

public class UploadManager implements IResourceChangeListener {

	public interface SyncerCallback {
		@SuppressWarnings("rawtypes")
		void reload(List paths);
	}

	private static final Map<String, UploadManager> instances = new HashMap<>();

	private final IProject project;
	private final String ip;
	private final int port;
	private SyncerCallback callback;

	private UploadManager(String projectName, String ip, int port) {
		this.project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		this.ip = ip;
		this.port = port;
	}

	// The console and platform are not needed by this stand-in's upload protocol.
	public static synchronized UploadManager getInstance(String projectName, CCConsole console, String ip, int port,
			String platform) {
		UploadManager old = instances.get(projectName);
		if (old != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(old);
		}
		UploadManager manager = new UploadManager(projectName, ip, port);
		instances.put(projectName, manager);
		return manager;
	}

	public void setReloadCallback(SyncerCallback callback) {
		this.callback = callback;
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	public void initResourceToRuntime() throws IOException, CoreException {
		List<IFile> files = new ArrayList<>();
		for (IResource member : project.members()) {
			if (isUploadedRoot(member.getName())) {
				member.accept(resource -> {
					if (resource instanceof IFile) {
						files.add((IFile) resource);
					}
					return true;
				});
			}
		}
		upload(files);
	}

	// the top-level folders and file of the project that the runtime gets
	private static boolean isUploadedRoot(String name) {
		return name.equals("src") || name.equals("res") || name.equals("config.json");
	}

	private boolean isUploaded(IResource resource) {
		return resource instanceof IFile && isUploadedRoot(resource.getProjectRelativePath().segment(0));
	}

	private void upload(List<IFile> files) throws IOException {
		try (Socket socket = new Socket(ip, port)) {
			socket.setSoTimeout(10000);
			OutputStream out = socket.getOutputStream();
			for (IFile file : files) {
				byte[] bytes = Files.readAllBytes(file.getLocation().toFile().toPath());
				String header = file.getProjectRelativePath().toString() + "\t" + bytes.length + "\n";
				out.write(header.getBytes(StandardCharsets.UTF_8));
				out.write(bytes);
			}
			out.flush();
			socket.shutdownOutput();
			String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			if (!"ok".equals(answer)) {
				throw new IOException("The runtime at " + ip + ":" + port + " did not take the upload");
			}
		}
	}

	// Collects the added or changed files of the project that are uploaded, sends them and asks for a reload.
	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta() == null ? null : event.getDelta().findMember(project.getFullPath());
		if (delta == null) {
			return;
		}
		List<IFile> files = new ArrayList<>();
		try {
			delta.accept(d -> {
				if ((d.getKind() == IResourceDelta.ADDED || (d.getFlags() & IResourceDelta.CONTENT) != 0)
						&& isUploaded(d.getResource())) {
					files.add((IFile) d.getResource());
				}
				return true;
			});
		} catch (CoreException e) {
			return;
		}
		if (files.isEmpty()) {
			return;
		}
		Job.create("Upload to the runtime", monitor -> {
			List<String> paths = new ArrayList<>();
			try {
				upload(files);
				for (IFile file : files) {
					paths.add(file.getProjectRelativePath().toString());
				}
				callback.reload(paths);
			} catch (IOException | RuntimeException e) {
				// the runtime is gone: stop syncing
				ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
				CocosLogger.getLogger("UploadManager").error("Syncing " + project.getName() + " stopped: " + e);
			}
			return Status.OK_STATUS;
		}).schedule();
	}
}
