/*
 * Reads two facts from an APK's binary AndroidManifest.xml, each in its own way, with no shared
 * state. getMinSdkVersion adds the APK to a new AssetManager through reflection and scans the
 * manifest with the platform XML parser. getLaunchActivities copies the manifest bytes out of the
 * zip, parses them into an Axml tree, and filters activity and activity-alias nodes with
 * PackageNameReplacer helpers.
 */
package app.core;

import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import app.cloner.icon.LogUtils;

import com.ixletia.appcloner.PackageNameReplacer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParserException;

import pxb.android.axml.Axml;
import pxb.android.axml.AxmlReader;

public class ManifestReader {

	/**
	 * Returns the int value of the first minSdkVersion attribute on a uses-sdk tag, or -1 when
	 * there is no such attribute or it is not an int.
	 */
	public static int getMinSdkVersion(File apk) throws IOException, XmlPullParserException {
		AssetManager am = null;
		try {
			Class<?> assetMgrCls = Class.forName("android.content.res.AssetManager");
			am = (AssetManager) assetMgrCls.newInstance();
		}
		catch (Exception e) {
			LogUtils.logWarning("a.b.a.j0", e);
		}

		// Stays -1 if addAssetPath cannot be found or invoked, and the parser is then opened with
		// that cookie.
		int cookie = -1;
		try {
			Method addAssetPath = am.getClass().getMethod("addAssetPath", new Class[]{String.class});
			cookie = ((Integer) addAssetPath.invoke(am, new Object[]{apk.getAbsolutePath()})).intValue();
		}
		catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			LogUtils.logWarning("a.b.a.j0", e);
		}

		XmlResourceParser parser = am.openXmlResourceParser(cookie, "AndroidManifest.xml");
		// In XmlPullParser, event 1 is END_DOCUMENT and 2 is START_TAG, so this walks every start
		// tag to the end of the document.
		for (int eventType = parser.next(); eventType != 1; eventType = parser.next()) {
			if ((eventType == 2) && (parser.getName().equals("uses-sdk"))) {
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					if (parser.getAttributeName(i).equals("minSdkVersion")) {
						return parser.getAttributeIntValue(i, -1);
					}
				}
			}
		}
		return -1;
	}

	public static List<String> getLaunchActivities(File apk, boolean includeAll) throws IOException {
		List<String> result = new ArrayList<String>();
		byte[] manifestBytes;
		// The zip is closed before parsing starts, so everything after this block works only on
		// the copied byte array.
		ZipFile baseApkZip = new ZipFile(apk);

		try {
			ZipEntry baseApkEntry = baseApkZip.getEntry("AndroidManifest.xml");
			if (baseApkEntry == null) {
				throw new IOException("AndroidManifest.xml not found");
			}
			InputStream is = baseApkZip.getInputStream(baseApkEntry);
			try {
				manifestBytes = IOUtils.toByteArray(is);
			}
			finally {
				IOUtils.closeQuietly(is);
			}
		}
		finally {
			baseApkZip.close();
		}

		Axml axml = new Axml();
		AxmlReader reader = new AxmlReader(manifestBytes);
		reader.accept(axml);

		Axml.Node manifestNode = PackageNameReplacer.getManifestNode(axml);
		List<Axml.Node> nodes = PackageNameReplacer.findChildren(manifestNode, new String[] { "activity", "activity-alias" });
		for (Axml.Node node : nodes) {
			// Reads the attribute with resource id 16842755; nodes where it is blank or absent are
			// skipped.
			String activityName = PackageNameReplacer.getAttributeValue(node, 16842755);
			if (StringUtils.isNotBlank(activityName)) {
				// without includeAll, only activities lacking a LAUNCHER category are taken
				if (includeAll || (PackageNameReplacer.findChildNode(node, "intent-filter.category", new Object[] { 16842755, "android.intent.category.LAUNCHER" }) == null)) {
					result.add(activityName);
				}
			}
		}
		
		return result;
	}
}
