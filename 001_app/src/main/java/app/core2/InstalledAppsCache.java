/*
 * Keeps an in-memory list of installed applications and their scaled icons for the whole process,
 * shared through one lazily created instance. loadApps fills the list on demand and rebuilds it
 * when the include-system flag changes. It can also start a background thread that preloads icons
 * one by one. A receiver registered in the constructor listens for packages being added, replaced
 * or removed and patches the list through onPackageChanged. That method then sends a local
 * broadcast so screens can refresh. The methods that read or write the list and the icon map lock
 * on the instance.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstalledAppsCache {

    /**
     * Records which flag the current list was built with; loadApps drops the list when a caller
     * asks for the other one.
     */
    public boolean showSystemApps;

    class AppCacheReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The package name is the scheme-specific part of the package: data URI, which matches
            // the scheme set on the filter.
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            Log.i(getLogTag(), new StringBuilder().append("onReceive; intent: ").append(intent)
                .append(", packageName: ")
                .append(
                    packageName).toString());
            // With no package name the change cannot be patched in, so the whole cache is dropped
            // and reloaded on next use.
            if (!TextUtils.isEmpty(packageName)) {
                InstalledAppsCache.this.onPackageChanged(packageName, intent.getAction());
            } else {
                InstalledAppsCache.this.reset();
            }
        }
    }

    public Context context;
    public PackageManager packageManager;
    public List<ApplicationInfo> apps;
    public Thread loaderThread;
    public Map<String, Drawable> iconCache = new HashMap<>();

    @SuppressLint("StaticFieldLeak")
    public static InstalledAppsCache instance;

    public InstalledAppsCache(final Context context) {
        super();
        this.context = context;
        this.packageManager = context.getPackageManager();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        context.registerReceiver(new AppCacheReceiver(), intentFilter);
    }

    public static InstalledAppsCache getInstance(Context context) {
        synchronized (InstalledAppsCache.class) {
            if (instance == null) {
                // The application context is stored so that the static instance does not hold on
                // to the caller's activity.
                instance = new InstalledAppsCache(context.getApplicationContext());
            }
            return instance;
        }
    }

    public static String getLogTag() {
        return "c0";
    }

    public Drawable getAppIcon(String packageName, int size) {
        synchronized (this) {
            Drawable ai = null;
            if (packageName != null) {
                // The cache is keyed by package name only, so a later call with another size gets
                // the drawable scaled at the first size requested.
                ai = iconCache.get(packageName);
                if (ai == null) {
                    try {
                        ai = packageManager.getApplicationIcon(packageName);
                        ai = PackageUtils.scaleDrawable(context, ai, size);
                        iconCache.put(packageName, ai);
                    } catch (Throwable ex) {
                        Log.w("c0", ex);
                    }
                }
            }
            return ai;
        }
    }

    public List<ApplicationInfo> getApps(boolean includeSystem) {
        return loadApps(includeSystem, null);
    }

    public List<ApplicationInfo> loadApps(boolean includeSystem, Integer preloadesIconSize) {
        synchronized (this) {
            if (includeSystem != showSystemApps) {
                apps = null;
                showSystemApps = includeSystem;
            }
            if (apps == null) {
                List<ApplicationInfo> result =
                    PackageUtils.getInstalledApps(context, includeSystem);
                // A copy-on-write list lets the preload thread iterate a stable snapshot while
                // other code replaces the field.
                apps = new CopyOnWriteArrayList<>(result);
                if (preloadesIconSize != null) {
                    // Only one preload thread is meant to run at a time, so the previous one is
                    // asked to stop before a new one starts.
                    if (loaderThread != null) {
                        loaderThread.interrupt();
                    }
                    loaderThread = new Thread() {
                        @Override
                        public void run() {
                            PackageUtils.clearIconCache();
                            try {
                                for (ApplicationInfo app : apps) {
                                    if (isInterrupted()) {
                                        break;
                                    }
                                    getAppIcon(app.packageName, preloadesIconSize);
                                    // getAppIcon has already released the instance lock here, so
                                    // the short pause lets calls from other threads get in between
                                    // icons.
                                    Thread.sleep(10);
                                }
                            } catch (final InterruptedException iex) {
                            } catch (final Exception ex) {
                                Log.w(getLogTag(), ex);
                            }
                            loaderThread = null;
                        }
                    };
                    loaderThread.start();
                }
            }
            // Callers get their own copy, so changing it does not affect the cache.
            return new ArrayList<>(apps);
        }
    }

    public synchronized void reset() {
        Log.i("c0", "reset; ");
        apps = null;
        iconCache.clear();
    }

    public synchronized void onPackageChanged(String packageName, String action) {
        Log.i("c0", "reset; packageName: " + packageName + ", action: " + action);
        try {
            List<ApplicationInfo> newapps = new ArrayList<>();
            // If no list has been loaded yet, this loop throws and the catch falls back to reset.
            for (ApplicationInfo app : apps) {
                if (!packageName.equals(app.packageName)) {
                    newapps.add(app);
                }
            }
            iconCache.remove(packageName);

            // A removed package yields no info and simply drops out. An added or replaced one is
            // put back and the list is re-sorted by name.
            ApplicationInfo appInfo = PackageUtils.getAppInfo(context, packageName);
            if (appInfo != null) {
                newapps.add(appInfo);
                Collections.sort(newapps, PackageUtils.APP_NAME_COMPARATOR);
            }
            apps = new CopyOnWriteArrayList<>(newapps);

            Intent intent = new Intent("util.ACTION_INSTALLED_APPLICATIONS_CACHE_CHANGED");
            intent.putExtra("package_name", packageName);
            intent.putExtra("action", action);

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception ex) {
            Log.w("c0", ex);
            // On any failure the cache is cleared so the next loadApps rebuilds it from the
            // package manager.
            reset();
        }
    }

}
