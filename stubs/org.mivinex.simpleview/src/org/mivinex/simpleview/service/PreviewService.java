// Stand-in for org.mivinex.simpleview's PreviewService (the outside preview plug-in): keeps the last
// request and logs its paths; it shows no preview.
package org.mivinex.simpleview.service;

import org.mivinex.simpleview.service.request.PreviewRquest;

public class PreviewService {
	private static final PreviewService INSTANCE = new PreviewService();

	private PreviewRquest lastRequest;

	private PreviewService() {
	}

	public static PreviewService getInstance() {
		return INSTANCE;
	}

	public PreviewRquest getLastRequest() {
		return lastRequest;
	}

	public void service(PreviewRquest request) {
		lastRequest = request;
		System.out.println("PreviewService: " + request);
	}
}
