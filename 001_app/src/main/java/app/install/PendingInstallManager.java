/*
 * Creates home-screen shortcuts for newly installed clones, one pin request at a time.
 * installPendingFile watches an APK, and once its package is installed it requests a shortcut two
 * seconds later, or appends the package to pendingPackages if the queue is not empty.
 * createInstallShortcut asks the launcher to pin a shortcut on API 26+, or sends the legacy
 * install-shortcut broadcast on older versions. On API 26+, a pin confirmation or an already
 * pinned shortcut moves on to the next queued package through installNextPending. All state lives
 * in the single instance that AppInstaller creates with the application context.
 */
package app.install;

import app.cloner.icon.LogUtils;
import app.core2.InstallWatcher;
import app.core2.PackageUtils;
import app.dex.BitmapUtils;
import app.text.DialogHelper;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageItemInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class PendingInstallManager {
    /**
     * Created lazily by AppInstaller.installAndNotify and shared by every install that asks for a
     * shortcut.
     */
    public static PendingInstallManager instance;
    /**
     * First-in, first-out queue of package names waiting for a pin request; a failed request
     * pushes its package back to the front.
     */
    public final List<String> pendingPackages = new ArrayList<>();
    public final Handler handler = new Handler();
    public final Context context;

    public PendingInstallManager(Context context) {
        this.context = context;
    }

    public static void installPendingPackage(PendingInstallManager pendingManager, String packageName) {
        pendingManager.createInstallShortcut(packageName);
    }

    public static String getTag() {
        return "m";
    }

    /**
     * Takes the head of the queue and requests its shortcut. An empty queue does nothing, which
     * ends the chain.
     */
    public void installNextPending() {
        LogUtils.logInfo("m", "checkPendingList; ");
        if (!this.pendingPackages.isEmpty()) {
            String packageName = this.pendingPackages.remove(0);
            LogUtils.logInfo("m", "checkPendingList; packageName: " + packageName);
            this.createInstallShortcut(packageName);
        }

    }

    public void installPendingFile(final File file) {
        LogUtils.logInfo("m", "installForPendingAppInstall; apkFile: " + file);

        try {
            (new InstallWatcher(this.context, file) {
                @Override
                public void onAppInstalled(String packageName) {
                    // While the queue holds packages, this package joins the end instead of
                    // starting a request of its own.
                    if (!PendingInstallManager.this.pendingPackages.isEmpty()) {
                        DialogHelper.log("onAppInstalled; added to pending list (end); packageName: ", packageName, "a.b.a.e1.m");
                        PendingInstallManager.this.pendingPackages.add(packageName);
                    } else {
                        // With an empty queue, the shortcut is requested after 2,000 ms on the
                        // handler's thread, and errors are only logged.
                        PendingInstallManager.this.handler.postDelayed(() -> {
                            try {
                                PendingInstallManager.installPendingPackage(PendingInstallManager.this, packageName);
                            } catch (Exception e) {
                                LogUtils.logWarning(PendingInstallManager.getTag(), e);
                            }

                        }, 2000L);
                    }
                }
            }).start();
        } catch (Exception e) {
            LogUtils.logWarning("m", e);
        }

    }

    /**
     * Does nothing when the package has no launch intent.
     */
    public final void createInstallShortcut(String packageName) {
        DialogHelper.log("installForPackageName; packageName: ", packageName, "a.b.a.e1.m");

        try {
            Intent launchIntent = PackageUtils.getLaunchIntent(this.context, packageName);
            if (launchIntent != null) {
                LogUtils.logInfo("a.b.a.e1.m", "installForPackageName; launchIntent: " + launchIntent);
                String label = PackageUtils.getAppLabel(this.context, packageName);
                if (Build.VERSION.SDK_INT >= 26) {
                    ShortcutManager shortcutManager = (ShortcutManager) this.context.getSystemService(Context.SHORTCUT_SERVICE);
                    if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                        // Shortcut ids are "AC_SHORTCUT_" plus the package name. A pinned shortcut
                        // with that id is therefore detected and skipped, which advances to the
                        // next queued package.
                        String packageIntent = "AC_SHORTCUT_" + packageName;
                        List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                        LogUtils.logInfo("a.b.a.e1.m", "installForPackageName; pinnedShortcuts: " + pinnedShortcuts);

                        for (ShortcutInfo pinned : pinnedShortcuts) {
                            if (packageIntent.equals(pinned.getId())) {
                                LogUtils.logInfo("a.b.a.e1.m", "installForPackageName; shortcut already created; packageName: " + packageName);
                                this.installNextPending();
                                return;
                            }
                        }

                        Bitmap icon = BitmapUtils.drawableToBitmap(PackageUtils.getAppIcon(this.context.getPackageManager(), packageName));
                        ShortcutInfo info = (new ShortcutInfo.Builder(this.context, packageIntent)).setShortLabel(label).setLongLabel(label).setIcon(Icon.createWithBitmap(icon)).setIntent(launchIntent).build();
                        // Listens for the broadcast that the PendingIntent below sends when the
                        // launcher confirms the pin. It unregisters itself and advances the queue,
                        // so the next request waits for this one.
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                LogUtils.logInfo(PendingInstallManager.getTag(), "onReceive; intent: " + intent);

                                try {
                                    PendingInstallManager.this.context.unregisterReceiver(this);
                                } catch (Exception e) {
                                }

                                PendingInstallManager.this.installNextPending();
                            }
                        };
                        this.context.registerReceiver(receiver, new IntentFilter("com.example.appcloner.action.SHORTCUT_PINNED"));
                        // Using packageName.hashCode() as the request code gives each package its
                        // own PendingIntent.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, packageName.hashCode(), new Intent("com.example.appcloner.action.SHORTCUT_PINNED"), 0);

                        try {
                            shortcutManager.requestPinShortcut(info, pendingIntent.getIntentSender());
                        } catch (IllegalStateException e) {
                            this.context.unregisterReceiver(receiver);
                            LogUtils.logInfo("a.b.a.e1.m", "installForPackageName; added to pending list (start); packageName: " + packageName);
                            this.pendingPackages.add(0, packageName);
                        }
                    }
                } else {
                    PackageItemInfo info = PackageUtils.getAppInfo(this.context, packageName);
                    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this.context.createPackageContext(packageName, 0), info.icon);
                    Intent shortcutIntent = new Intent();
                    shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
                    shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", label);
                    shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
                    shortcutIntent.putExtra("duplicate", false);
                    shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    this.context.sendBroadcast(shortcutIntent);
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.e1.m", e);
        }

    }

}
