// Stand-in for org.mivinex.common's AndroidUtil (the outside common plug-in): the Android SDK check and the
// apk's package and launcher activity, read from a plain-XML AndroidManifest.xml inside the apk (as the stand-in
// engine writes it; a compiled binary manifest is not read).
package org.mivinex.common.utils;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.mivinex.common.CommonAndroid;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AndroidUtil {

	// The SDK path preference names an existing folder.
	public static boolean checkAndroidSDK() {
		return new File(CommonAndroid.getInstance().getAndroidSDK()).isDirectory();
	}

	// Returns {package, launch activity}, null for what the manifest lacks.
	public static String[] extractPackageAndActivity(String apkPath) throws Exception {
		String[] result = new String[2];
		try (ZipFile apk = new ZipFile(apkPath)) {
			ZipEntry entry = apk.getEntry("AndroidManifest.xml");
			if (entry == null) {
				return result;
			}
			Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(apk.getInputStream(entry))
					.getDocumentElement();
			result[0] = emptyToNull(manifest.getAttribute("package"));
			NodeList activities = manifest.getElementsByTagName("activity");
			for (int i = 0; i < activities.getLength() && result[1] == null; i++) {
				Element activity = (Element) activities.item(i);
				if (has(activity, "action", "android.intent.action.MAIN") && has(activity, "category", "android.intent.category.LAUNCHER")) {
					result[1] = emptyToNull(activity.getAttribute("android:name"));
				}
			}
		}
		return result;
	}

	private static boolean has(Element activity, String tag, String name) {
		NodeList elements = activity.getElementsByTagName(tag);
		for (int i = 0; i < elements.getLength(); i++) {
			if (name.equals(((Element) elements.item(i)).getAttribute("android:name"))) {
				return true;
			}
		}
		return false;
	}

	private static String emptyToNull(String value) {
		return value.isEmpty() ? null : value;
	}
}
