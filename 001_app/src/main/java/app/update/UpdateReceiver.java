/*
 * Takes the updated package's name from the intent data and stops early when it is absent or
 * notifications are off. It then scans every installed app's meta-data for clones of that package
 * and notifies for each clone that AppEntry.hasUpdate reports.
 */
package app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.core.AppEntry;

/**
 * Declared in the manifest and registered at start for PACKAGE_REPLACED: when an original app is
 * updated, each installed clone of it that reports an update gets an update notification, unless
 * the user turned "update_notifications" off.
 */
public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a data URI such as package:x.y, the scheme-specific part is x.y.
        String originalPackageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        // The preference counts as on until the user sets it.
        if (originalPackageName == null
                || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("update_notifications", true)) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        for (ApplicationInfo ai : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (ai.metaData == null || !ai.metaData.containsKey("com.ixletia.appcloner.originalPackageName")) {
                continue;
            }
            // A clone without a recorded version code is given -1.
            AppEntry entry = new AppEntry(ai, ai.metaData.getInt("com.ixletia.appcloner.versionCode", -1),
                    ai.loadLabel(packageManager).toString());
            if (originalPackageName.equals(entry.originalPackageName) && entry.hasUpdate(context)) {
                new UpdateNotifier(context, entry.packageName).showUpdateNotification(originalPackageName, entry.label);
            }
        }
    }
}
