/*
 * Registers itself for package-added broadcasts and compares each broadcast's package with the one
 * read from the APK file. The running flag, guarded by the object's lock in start and stop, makes
 * the callback fire at most once and makes repeated start or stop calls harmless.
 */
package app.core2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.File;

/**
 * Waits for the package of an APK file to be installed or updated, then calls
 * {@link #onAppInstalled(String)} once, on the main thread, and stops. start() begins watching,
 * stop() ends it early.
 */
public abstract class InstallWatcher extends BroadcastReceiver {

    public final Context context;
    public final File apkFile;
    public final String packageName;
    public boolean running;

    public InstallWatcher(Context context, File apkFile) {
        // The application context, when present, holds the registration, so the watcher is not
        // tied to the caller's lifetime.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.apkFile = apkFile;
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
        // Null when the file is not a readable APK; start then does nothing.
        this.packageName = info != null ? info.packageName : null;
    }

    public abstract void onAppInstalled(String packageName);

    public synchronized void start() {
        if (running) {
            return;
        }
        if (packageName == null) {
            Log.w("InstallWatcher", "start; no package in " + apkFile);
            return;
        }
        IntentFilter filter = new IntentFilter();
        // An update sends PACKAGE_ADDED too (with EXTRA_REPLACING), after the removal.
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Registered without a handler, so onReceive runs on the main thread.
        context.registerReceiver(this, filter);
        running = true;
    }

    public synchronized void stop() {
        if (running) {
            running = false;
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                Log.w("InstallWatcher", e);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // E.g. data "package:com.example.app" gives "com.example.app".
        String installed = intent.getData() != null ? intent.getData().getEncodedSchemeSpecificPart() : null;
        if (packageName.equals(installed) && running) {
            // stop comes first, so a second broadcast for the same package finds running false.
            stop();
            onAppInstalled(installed);
        }
    }
}
