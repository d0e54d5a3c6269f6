/*
 * Resolves a resource id to a package-qualified name for one package, loading a source lazily on
 * the first call. It first tries the installed app's Resources from PackageManager. Only if that
 * fails does it collect names from the resources.arsc entry into resourceNames, through ArscDumper
 * and a ResourceStringCollector. Later calls reuse whichever source was loaded.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.SparseArray;

import app.text.DialogHelper;
import app.cloner.icon.LogUtils;

import com.think.arsc.ArscDumper;
import com.think.arsc.ResourceFile;

import java.util.Collections;

import kellinwood.zipio.ZioEntry;

public class ResourceNameResolver {

	public final Context context;
	public final String packageName;
	public final ZioEntry resourcesArscEntry;
	/**
	 * Set before loading begins, so a failed load is never retried, and later calls return null.
	 */
	public boolean initialized;
	public SparseArray<String> resourceNames;
	public Resources installedResources;

	public ResourceNameResolver(Context context, String packageName, ZioEntry resourcesArscEntry) {
		this.context = context;
		this.packageName = packageName;
		this.resourcesArscEntry = resourcesArscEntry;
	}

	public String getResourceName(int resId) {
		if (!initialized) {
			initialized = true;
			// initResourceFromInstalledApp
			boolean initOk = false;
			LogUtils.logInfo("a.b.a.u0", "initResourceFromInstalledApp; ");
			long startTimestamp = System.currentTimeMillis();

			try {
				try {
					installedResources = context.getPackageManager().getResourcesForApplication(packageName);
					// Fails silently if the package is not installed, and the resources.arsc path
					// is used instead.
					initOk = installedResources != null;
				}
				catch (PackageManager.NameNotFoundException e) {
				}
				catch (Exception e) {
					LogUtils.logWarning("a.b.a.u0", e);
				}
			}
			finally {
				DialogHelper.logTiming(startTimestamp, DialogHelper.newBuilder("initResourceFromInstalledApp; took: "), " millis", "a.b.a.u0");
			}

			if (initOk) {
				LogUtils.logInfo("a.b.a.u0", "getResourceName; inited resources from installed app");
			}
			else {
				// initResourceFromResourcesArsc
				initOk = false;
				LogUtils.logInfo("a.b.a.u0", "initResourceFromResourcesArsc; ");
				startTimestamp = System.currentTimeMillis();
				try {
					try {
						// Filled by the ResourceStringCollector, which is given this resolver;
						// only the "string" item list is requested from ArscDumper.
						resourceNames = new SparseArray<String>(3000);
						byte[] resourcesData = resourcesArscEntry.getData();
						ArscDumper.handleResourceItems(new ResourceFile(resourcesData), Collections.singletonList("string"), false, new ResourceStringCollector(this));
						
						// An empty array counts as a failure but stays non-null, so lookups below
						// simply find nothing.
						initOk = resourceNames.size() > 0;
					}
					catch (Exception e) {
						LogUtils.logWarning("a.b.a.u0", e);
					}
				}
				finally {
					DialogHelper.logTiming(startTimestamp, DialogHelper.newBuilder("initResourceFromResourcesArsc; took: "), " millis", "a.b.a.u0");
				}

				if (initOk) {
					LogUtils.logInfo("a.b.a.u0", "getResourceName; inited resources from resources.arsc");
				}
			}
		}

		String resourceName = null;
		// Installed resources win; an arsc name is prefixed with the package, so package "p" and
		// stored name "n" give "p:n".
		if (installedResources != null) {
			resourceName = installedResources.getResourceName(resId);
		}
		else if (resourceNames != null) {
			String resName = resourceNames.get(resId);
			if (resName != null) {
				resourceName = new StringBuilder().append(packageName).append(":").append(resName).toString();
			}
		}

		DialogHelper.log("getResourceName; resourceName: ", resourceName, "a.b.a.u0");
		return resourceName;
	}
}
