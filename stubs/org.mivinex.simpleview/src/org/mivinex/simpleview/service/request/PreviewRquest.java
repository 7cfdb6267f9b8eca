// Stand-in for org.mivinex.simpleview's PreviewRquest (the outside preview plug-in; the name is spelled
// as the plug-in uses it): the file to preview and its project.
package org.mivinex.simpleview.service.request;

public class PreviewRquest {
	private final String filePath;
	private final String projectPath;
	private String relativePath;

	public PreviewRquest(String filePath, String projectPath) {
		this.filePath = filePath;
		this.projectPath = projectPath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	@Override
	public String toString() {
		return "file=" + filePath + ", project=" + projectPath + ", relative=" + relativePath;
	}
}
