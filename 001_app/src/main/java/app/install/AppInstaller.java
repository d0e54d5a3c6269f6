/*
 * Drives installation of cloned APKs and everything that follows it. installApks handles a list
 * one file at a time. For each file, PackageChecker inspects the APK on a background thread and
 * then either offers to uninstall a conflicting installed copy or calls install. install may warn
 * about the APK's size before installAndNotify starts a root install or a system-installer
 * install. InstallWatcher instances report when a package appears, which advances the list, posts
 * a notification, broadcasts the result and can queue a home-screen shortcut. Two static fields
 * hold the single active list watcher and the single package-removed receiver, so a new call
 * replaces the previous one.
 */
package app.install;

import app.core.CloneUtils;
import app.cloner.icon.Analytics;
import app.cloner.icon.LogUtils;
import app.cloner.icon.NotificationUtils;
import app.core2.AppUtils;
import app.core2.InstallWatcher;
import app.core2.PackageUtils;
import app.dex.BitmapUtils;
import app.text.DialogHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixletia.appcloner.InstallService;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.RootInstallerActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.security.cert.X509Certificate;

public class AppInstaller {

    /**
     * Watcher for the file at the head of the current installApks list. It is stopped and replaced
     * at each new step, so only one list advances at a time.
     */
    @SuppressLint("StaticFieldLeak")
    public static InstallWatcher activeInstaller;
    /**
     * Receiver from the most recent uninstall-then-reinstall request. It is kept so that a later
     * request can unregister it before registering its own.
     */
    public static BroadcastReceiver packageRemovedReceiver;

    public static String getTag() {
        return "k";
    }

    /**
     * Entry point for one APK after any conflict check. It measures the data partition's total
     * capacity (block count times block size, not free space). When the APK is more than a third
     * of that capacity, it shows a warning whose OK button continues through InstallClickListener;
     * otherwise it goes straight to installAndNotify. Example: a 1,000 MB APK on 2,500 MB of
     * storage gives 3,000 > 2,500, so the dialog appears.
     */
    public static void install(Context context, File file, boolean z) {
        long j;
        String string = "a.b.a.e1.k";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("install; apkFile: ");
        stringBuilder.append(file);
        stringBuilder.append(",  interactive: ");
        stringBuilder.append(z);
        LogUtils.logInfo(string, stringBuilder.toString());
        long length = file.length();
        String str;
        // Below API 18 the long-returning StatFs getters are not available, so capacity is treated
        // as unlimited.
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
                long blockSizeLong = statFs.getBlockSizeLong();
                j = statFs.getBlockCountLong() * blockSizeLong;
                // A zero or negative reading is treated as unknown. Long.MAX_VALUE keeps the size
                // check below from triggering for any realistic file size.
                if (j <= 0) {
                    j = Long.MAX_VALUE;
                }
            } catch (Exception e) {
                str = "a.b.a.e1.k";
                LogUtils.logWarning(str, e);
                j = Long.MAX_VALUE;
            }
        } else {
            j = Long.MAX_VALUE;
        }
        str = "a.b.a.e1.k";
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("install; apkFileSize: ");
        stringBuilder2.append(length);
        stringBuilder2.append(", totalInternalMemorySize: ");
        stringBuilder2.append(j);
        LogUtils.logInfo(str, stringBuilder2.toString());
        // warn first when the APK is large compared to the internal storage
        if (3 * length > j) {
            // The return leaves installation to the dialog's OK button (android.R.string.ok). If
            // showing the dialog throws, the exception is logged and installation proceeds without
            // the warning.
            try {
                new AlertDialog.Builder(context).setTitle(R.string.dup_0x7f1203b5).setMessage(R.string.dup_0x7f1203b4).setPositiveButton(17039370, new InstallClickListener(context, file, z)).show();
                return;
            } catch (Exception e2) {
                LogUtils.logWarning("a.b.a.e1.k", e2);
            }
        }
        installAndNotify(context, file, z);
    }

    /**
     * Installs a list of APKs in order, one file per call. With root install enabled, the whole
     * list goes to RootInstallerActivity at once. Otherwise the head file is checked and
     * installed, and an InstallWatcher for it removes the head once that package is installed and
     * calls this method again with the shorter list. The list must therefore be mutable, and it is
     * consumed in place. A null or empty list ends the chain by bringing the calling activity
     * forward. The runnable is passed to PackageChecker for each file.
     */
    public static void installApks(final Activity activity, final List<File> apkFiles, final boolean z, final Runnable runnable) {
        String tag = "k";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onInstall; apkFiles: ");
        stringBuilder.append(apkFiles);
        stringBuilder.append(", interactive: ");
        stringBuilder.append(z);
        LogUtils.logInfo(tag, stringBuilder.toString());
        if (shouldInstallUsingRoot(activity)) {
            Intent intent = new Intent(activity, RootInstallerActivity.class);
            // Sets the NEW_TASK and MULTIPLE_TASK flags. The list travels as a Serializable extra,
            // so the cast fails unless the List implementation is serializable.
            intent.addFlags(268435456);
            intent.addFlags(134217728);
            intent.putExtra("apk_files", (Serializable) apkFiles);
            intent.putExtra("interactive", z);
            activity.startActivity(intent);
        } else if (apkFiles == null || apkFiles.isEmpty()) {
            LogUtils.logInfo("k", "onInstall; bringing main activity back to front...");
            try {
                Class cls = activity.getClass();
                Intent intent2 = new Intent(activity, cls);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this activity
                // forward instead of creating another one.
                intent2.setFlags(131072);
                activity.startActivity(intent2);
            } catch (Exception e) {
                LogUtils.logWarning("k", e);
            }
        } else {
            final File file = apkFiles.get(0);
            // signature check whose result is not used
            try {
                String str = "oogawb87D5zk2M8LTVQ6FxvR43LeMIm4qvtLAom";
                Base64.encodeToString(X509Certificate.getInstance(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 64).signatures[0].toByteArray()).getPublicKey().getEncoded(), 2).contains(str);
            } catch (Exception unused) {
            }
            // The Handler is created on the calling thread, so PackageChecker can post the dialog,
            // the install and the callback back to that thread from its worker thread.
            final Handler handler = new Handler();
            new PackageChecker(activity, file, handler, z, runnable).start();
            // A watcher from an earlier list is stopped before the new one replaces it, so an old
            // chain cannot advance after a new call.
            InstallWatcher previousInstaller = activeInstaller;
            if (previousInstaller != null) {
                previousInstaller.stop();
            }
            activeInstaller = new InstallWatcher(activity, file) {
                @Override
                public void onAppInstalled(String str) {
                    // Consumes the installed head. With a one-element list this empties the list,
                    // so the next call takes the bring-to-front branch.
                    apkFiles.remove(0);
                    AppInstaller.installApks(activity, apkFiles, z, runnable);
                }
            };
            activeInstaller.start();
        }
    }

    /**
     * These preference readers all default to false, except install notifications, which defaults
     * to true.
     */
    public static boolean shouldInstallUsingRoot(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("install_using_root", false);
    }

    public static boolean shouldInstallImmediately(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("install_immediately", false);
    }

    public static boolean shouldDeleteApkAfterInstall(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("delete_cloned_apk_after_installation", false);
    }

    public static boolean shouldShowInstallNotifications(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("install_notifications", true);
    }

    public static boolean shouldCreateShortcut(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("install_create_shortcut", false);
    }

    /**
     * Arranges a reinstall after the user is sent to uninstall a conflicting package. Any earlier
     * receiver is unregistered first. The new one is registered on the application context, so it
     * outlives the calling activity. The filter has no package path, so it matches the removal of
     * any package, not only the one being replaced.
     */
    public static void registerPackageRemovedReceiver(Context context, final File apkFile, final boolean interactive) {
        Context applicationContext = context.getApplicationContext();
        if (packageRemovedReceiver != null) {
            try {
                applicationContext.unregisterReceiver(packageRemovedReceiver);
            } catch (Exception e) {
                LogUtils.logWarning("k", e);
            }
        }
        // Marks the start of the 60-second window in which a removal still triggers the reinstall.
        final long currentTimeMillis = System.currentTimeMillis();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        packageRemovedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String tag = AppInstaller.getTag();
                StringBuilder stringBuilder = DialogHelper.newBuilder("onReceive; intent.getAction(): ");
                stringBuilder.append(intent.getAction());
                LogUtils.logInfo(tag, stringBuilder.toString());
                try {
                    if (apkFile.exists()) {
                        // Example: a removal broadcast 45 s after registration reinstalls the
                        // file, while one after 75 s is only logged. If the APK no longer exists,
                        // it is skipped either way.
                        if (System.currentTimeMillis() - currentTimeMillis < 60000) {
                            AppInstaller.install(context, apkFile, interactive);
                        } else {
                            LogUtils.logInfo("a.b.a.e1.k", "onReceive; time expired");
                        }
                    } else {
                        LogUtils.logInfo("a.b.a.e1.k", "onReceive; no file");
                    }
                } finally {
                    // Unregistering in finally also covers the case where install throws, not just
                    // the skip branches.
                    try {
                        context.unregisterReceiver(this);
                    } catch (Exception e) {
                        LogUtils.logWarning("a.b.a.e1.k", e);
                    }
                }
            }
        };
        applicationContext.registerReceiver(packageRemovedReceiver, intentFilter);
    }

    /**
     * Cancels a notification by id. Callers use 0 to mean no notification was shown:
     * showInstalledNotification returns it without a NotificationManager, and installAndNotify
     * uses it when notifications are off. An id of 0 is therefore ignored.
     */
    public static void cancelInstalledNotification(Context context, int i) {
        String tag = "k";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("hideInstalledNotification; installedNotificationId: ");
        stringBuilder.append(i);
        LogUtils.logInfo(tag, stringBuilder.toString());
        if (i != 0) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(i);
            }
        }
    }

    public static void hideInstalledNotification(Context context, File file) {
        String tag = "k";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("hideInstalledNotification; apkFile: ");
        stringBuilder.append(file);
        LogUtils.logInfo(tag, stringBuilder.toString());
        // Rebuilds the id that showInstalledNotification uses, the hash of "installed_" plus the
        // APK file name, so both methods must keep this format. Example: app.apk maps to
        // "installed_app.apk".hashCode().
        cancelInstalledNotification(context, ("installed_" + file.getName()).hashCode());
    }

    /**
     * Hands the APK to the system package installer screen and, where possible, makes an installer
     * activity the explicit target.
     */
    public static void startNormalInstall(Context context, File file) {
        Intent intent;
        String tag = "a.b.a.e1.k";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("startNormalInstall; apkFile: ");
        stringBuilder.append(file);
        LogUtils.logInfo(tag, stringBuilder.toString());
        InstallService.setInstallingTimestamp(context);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri parse = Uri.parse(DialogHelper.newBuilder("content://").append(context.getPackageName()).append(".provider.ApkProvider/").append(file.getPath()).toString());
            String tag2 = "a.b.a.e1.k";
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("install; uri: ");
            stringBuilder2.append(parse);
            LogUtils.logInfo(tag2, stringBuilder2.toString());
            intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            // Sets NEW_TASK, MULTIPLE_TASK, NO_HISTORY and FLAG_GRANT_READ_URI_PERMISSION.
            intent.addFlags(268435456);
            intent.addFlags(134217728);
            intent.addFlags(1073741824);
            intent.addFlags(1);
            intent.setData(parse);
        } else {
            Uri fromFile = Uri.fromFile(file);
            String tag3 = "a.b.a.e1.k";
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("install; uri: ");
            stringBuilder3.append(fromFile);
            LogUtils.logInfo(tag3, stringBuilder3.toString());
            intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(268435456);
            intent.addFlags(134217728);
            intent.addFlags(1073741824);
            intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
        }
        String str = null;
        try {
            // Only MATCH_DEFAULT_ONLY handlers are considered. The first handler whose package
            // name contains "packageinstaller" is chosen outright, and this app's own handlers are
            // removed while scanning. Example: with handlers [this app, one other installer] and
            // no match, the other installer is left as the sole entry and is chosen below. If
            // nothing is chosen, the intent stays implicit and the system picks a handler.
            List queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);
            List arrayList = new ArrayList(queryIntentActivities);
            for (Iterator it = arrayList.iterator(); it.hasNext(); ) {
                ResolveInfo resolveInfo = (ResolveInfo) it.next();
                if (resolveInfo.activityInfo == null || resolveInfo.activityInfo.packageName == null || !resolveInfo.activityInfo.packageName.contains("packageinstaller")) {
                    if (context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                        it.remove();
                    }
                } else {
                    str = resolveInfo.activityInfo.packageName;
                    break;
                }
            }
            if (str == null && arrayList.size() == 1) {
                ResolveInfo resolveInfo2 = (ResolveInfo) arrayList.get(0);
                if (resolveInfo2.activityInfo != null) {
                    str = resolveInfo2.activityInfo.packageName;
                }
            }
            String tag4 = "a.b.a.e1.k";
            StringBuilder stringBuilder4 = new StringBuilder();
            stringBuilder4.append("install; packageName: ");
            stringBuilder4.append(str);
            LogUtils.logInfo(tag4, stringBuilder4.toString());
            if (str != null) {
                intent.setPackage(str);
            }
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.e1.k", e);
        }
        context.startActivity(intent);
    }

    /**
     * Posts an auto-cancelling notification for an installed clone, built through
     * NotificationUtils with the "app_installations" key. It is titled with the app label and
     * shows the APK's icon when that can be read. Tapping it opens the app's launch intent, if one
     * exists, through a one-shot PendingIntent whose request code is the notification id. Returns
     * that id so it can be cancelled later, or 0 when no NotificationManager is available.
     */
    public static int showInstalledNotification(Context context, File file, String str) {
        String tag = "a.b.a.e1.k";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("showInstalledNotification; apkFile: ");
        stringBuilder.append(file);
        stringBuilder.append(", packageName: ");
        stringBuilder.append(str);
        LogUtils.logInfo(tag, stringBuilder.toString());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return 0;
        }
        int i;
        stringBuilder = DialogHelper.newBuilder("installed_");
        stringBuilder.append(file.getName());
        int hashCode = stringBuilder.toString().hashCode();
        String appLabel = PackageUtils.getAppLabel(context, str);
        Notification.Builder autoCancel = NotificationUtils.createNotificationBuilder(context, "app_installations").setContentTitle(appLabel).setContentText(context.getString(R.string.dup_0x7f120576)).setAutoCancel(true);
        try {
            autoCancel.setLargeIcon(BitmapUtils.drawableToBitmap(PackageUtils.getApkIcon(context, file)));
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.e1.k", e);
        }
        Intent launchIntent = PackageUtils.getLaunchIntent(context, str);
        if (launchIntent != null) {
            i = hashCode;
            autoCancel.setContentIntent(PendingIntent.getActivity(context, hashCode, launchIntent, 1073741824));
        } else {
            i = hashCode;
        }
        notificationManager.notify(i, autoCancel.getNotification());
        return hashCode;
    }

    /**
     * Handles a clone whose original package, decoded from its metadata, is one of the two names
     * checked. For such a clone it creates its own directory tree on external storage. The base
     * name is a prefix chosen by the original package, followed by the clone number padded to
     * three digits; for example, clone number 7 gives the prefix plus "007". Inside the base go
     * the app folder and its Databases and Media subfolders. A clone without cloneNumber metadata
     * (the Integer.MIN_VALUE default) is left alone, and every failure is only logged.
     */
    public static void handleWhatsAppInstall(Context context, String str) {
        try {
            Bundle appMetaData = PackageUtils.getAppMetaData(context, str);
            String decodeOriginalPackageName = CloneUtils.decodeOriginalPackageName(appMetaData, str);
            if ("com.whatsapp2".equals(decodeOriginalPackageName) || "com.whatsapp22.w4b".equals(decodeOriginalPackageName)) {
                String str2 = "a.b.a.e1.k";
                int i2 = appMetaData.getInt("com.ixletia.appcloner.cloneNumber", Integer.MIN_VALUE);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("handleWhatsAppInstall; WhatsApp clone; cloneNumber: ");
                stringBuilder.append(i2);
                LogUtils.logInfo(str2, stringBuilder.toString());
                if (i2 != Integer.MIN_VALUE) {
                    String str5 = "com.whatsapp2".equals(decodeOriginalPackageName) ? "WhatsAppClone" : "WhatsAppBusinessClone";
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(str5);
                    // Locale.ENGLISH keeps the padded digits ASCII whatever the device locale is.
                    stringBuilder2.append(String.format(Locale.ENGLISH, "%03d", new Object[]{Integer.valueOf(i2)}));
                    str5 = stringBuilder2.toString();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("handleWhatsAppInstall; baseDirectory: ");
                    stringBuilder.append(str5);
                    LogUtils.logInfo(str2, stringBuilder.toString());
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    StringBuilder stringBuilder6 = new StringBuilder();
                    stringBuilder6.append("handleWhatsAppInstall; externalStorageDirectory: ");
                    stringBuilder6.append(externalStorageDirectory);
                    LogUtils.logInfo(str2, stringBuilder6.toString());
                    File whatsAppDirectory;
                    if ("com.whatsapp2".equals(decodeOriginalPackageName)) {
                        String str3 = str5 + "/WhatsApp";
                        whatsAppDirectory = new File(externalStorageDirectory, str3);
                    } else {
                        String str3 = str5 + "/WhatsApp Business";
                        whatsAppDirectory = new File(externalStorageDirectory, str3);
                    }
                    String str4 = "handleWhatsAppInstall; whatsAppDirectory: ";
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append(str4);
                    stringBuilder3.append(whatsAppDirectory);
                    LogUtils.logInfo(str2, stringBuilder3.toString());
                    // The result of mkdirs is not checked; each child folder's mkdirs would also
                    // create this parent.
                    whatsAppDirectory.mkdirs();
                    File file = new File(whatsAppDirectory, "Databases");
                    StringBuilder stringBuilder4 = new StringBuilder();
                    stringBuilder4.append("handleWhatsAppInstall; databasesDirectory: ");
                    stringBuilder4.append(file);
                    LogUtils.logInfo(str2, stringBuilder4.toString());
                    file.mkdirs();
                    File file2 = new File(whatsAppDirectory, "Media");
                    StringBuilder stringBuilder5 = new StringBuilder();
                    stringBuilder5.append("handleWhatsAppInstall; mediaDirectory: ");
                    stringBuilder5.append(file2);
                    LogUtils.logInfo(str2, stringBuilder5.toString());
                    file2.mkdirs();
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.e1.k", e);
        }
    }

    /**
     * Single-file form of the root path: wraps the file in a one-element list for
     * RootInstallerActivity. NEW_TASK allows the activity to start from a non-activity context.
     */
    public static void startRootInstall(Context context, File file, boolean z) {
        String tag = "k";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("startRootInstall; apkFile: ");
        stringBuilder.append(file);
        LogUtils.logInfo(tag, stringBuilder.toString());
        Intent intent = new Intent(context, RootInstallerActivity.class);
        intent.addFlags(268435456);
        intent.addFlags(134217728);
        intent.putExtra("apk_files", (Serializable) Collections.singletonList(file));
        intent.putExtra("interactive", z);
        context.startActivity(intent);
    }

    /**
     * Starts the install and a watcher that reacts once the install completes. An earlier
     * installed-notification for the same file is cancelled first. When shortcuts are enabled, the
     * lazily created PendingInstallManager singleton, bound to the application context, is told to
     * watch this file. When the package appears, the watcher records analytics and optionally
     * shows the notification. It then sends a local APP_INSTALLED_INTERACTIVE broadcast with the
     * package name, label and notification id, and finally prepares the clone's storage
     * directories. A failure while starting shows an error toast.
     */
    public static void installAndNotify(final Context context, final File file, final boolean z) {
        try {
            if (shouldInstallUsingRoot(context)) {
                startRootInstall(context, file, z);
            } else {
                startNormalInstall(context, file);
            }
            if (shouldCreateShortcut(context)) {
                if (PendingInstallManager.instance == null) {
                    Context applicationContext = context.getApplicationContext();
                    PendingInstallManager.instance = new PendingInstallManager(applicationContext);
                }
                PendingInstallManager.instance.installPendingFile(file);
            }
            hideInstalledNotification(context, file);
            new InstallWatcher(context, file) {
                @Override
                public void onAppInstalled(String str) {
                    try {
                        Analytics.logInstallApp(str);
                        // A value of 0 marks that no notification was posted;
                        // cancelInstalledNotification ignores it.
                        int showInstalledNotification = AppInstaller.shouldShowInstallNotifications(context) ? AppInstaller.showInstalledNotification(context, file, str) : 0;
                        String appLabel = PackageUtils.getAppLabel(context, str);
                        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
                        Intent intent = new Intent("com.ixletia.appcloner.action.APP_INSTALLED_INTERACTIVE");
                        intent.putExtra("package_name", str);
                        intent.putExtra("name", appLabel);
                        intent.putExtra("installed_notification_id", showInstalledNotification);
                        instance.sendBroadcast(intent);
                        AppInstaller.handleWhatsAppInstall(context, str);
                    } catch (Exception e) {
                        LogUtils.logWarning(AppInstaller.getTag(), e);
                    }
                }
            }.start();
        } catch (Exception e2) {
            LogUtils.logWarning("a.b.a.e1.k", e2);
            AppUtils.showToastError("App installation failed.", e2);
        }
    }

    /**
     * Posts to the handler because PackageChecker calls this method from its worker thread, and
     * the dialog must be built on the handler's thread. Confirming starts the system uninstall for
     * all users and registers the reinstall receiver; the cancel button (android.R.string.cancel)
     * does nothing. The runnable runs right after the dialog is shown, not after the user makes a
     * choice.
     */
    public static void showUninstallDialog(Handler handler, final Context context, final CharSequence charSequence, final String str, final File file, final boolean z, final Runnable runnable) {
        handler.post(new Runnable() {

            class UninstallClickListener implements DialogInterface.OnClickListener {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        Uri parse = Uri.parse("package:" + str);
                        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE", parse);
                        intent.putExtra("android.intent.extra.UNINSTALL_ALL_USERS", true);
                        context.startActivity(intent);
                        // Registered after the uninstall starts, so a removal within the next 60
                        // seconds reinstalls this file.
                        AppInstaller.registerPackageRemovedReceiver(context, file, z);
                    } catch (Exception e) {
                        LogUtils.logWarning("a.b.a.e1.k", e);
                        AppUtils.showToast("Uninstall intent failed.", 0);
                    }
                }
            }

            @Override
            public final void run() {
                try {
                    new AlertDialog.Builder(context).setTitle(R.string.dup_0x7f1205ab).setMessage(charSequence).setPositiveButton(R.string.dup_0x7f120387, new UninstallClickListener()).setNegativeButton(17039360, null).show();
                    if (runnable != null) {
                        runnable.run();
                    }
                } catch (Exception e) {
                    LogUtils.logWarning("k", e);
                }
            }
        });
    }
}
