/*
 * Installs an APK through a root shell running pm install and reports the outcome through
 * overridable callbacks: onInstalling first, then onInstalled or onNotInstalled. install reads the
 * package name and label from the archive, registers a PackageReceiver for the package added or
 * replaced broadcast, runs the command and waits up to five minutes. Success can be reported
 * either by that broadcast or by a zero exit code; the receiver's synchronized callOnInstall
 * clears its package name so onInstalled fires at most once. onStart and onStop only log here, and
 * subclasses add behaviour to them.
 */
package app.install;

import app.cloner.icon.LogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.stericson.RootShell.execution.Command;
import com.stericson.RootTools.RootTools;

import app.core2.PackageUtils;

import java.io.File;

public class Installer {

    public class PackageReceiver extends BroadcastReceiver {
        public final String name;
        public final int index;
        public final int total;
        /**
         * Stays 0 when the package is not installed yet, which turns off the UID check in
         * onReceive.
         */
        public int uid;
        public String packageName;
        /**
         * Start of the five-minute window in which a broadcast still counts.
         */
        public final long createdTime = System.currentTimeMillis();

        public PackageReceiver(String packageName, String name, int index, int total) {
            this.packageName = packageName;
            this.name = name;
            this.index = index;
            this.total = total;
            ApplicationInfo appInfo = PackageUtils.getAppInfo(context, packageName);
            if (appInfo != null) {
                this.uid = appInfo.uid;
            }
        }

        /**
         * Both the broadcast thread and install may call this; the lock plus clearing packageName
         * keeps onInstalled to one call, and a null package name means it never fires.
         */
        public final synchronized void callOnInstall() {
            LogUtils.logInfo(Installer.this.getTag(), "callOnInstall; mPackageName: " + packageName);
            if (packageName != null) {
                onInstalled(packageName, name, index, total);
                packageName = null;
            }
        }

        public final void register() {
            LogUtils.logInfo(Installer.this.getTag(), "registerReceiver; ");
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // in case of existing app
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            filter.addDataScheme("package");
            context.registerReceiver(this, filter);
        }

        public final void unregister() {
            LogUtils.logInfo(Installer.this.getTag(), "unregisterReceiver; ");
            try {
                context.unregisterReceiver(this);
            } catch (Exception ignore) {
                // the receiver may already be unregistered
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logInfo(Installer.this.getTag(), "onReceive; intent.getAction(): " + intent.getAction());
            // A UID of 0 on either side counts as unknown, so only two known, different UIDs
            // reject the broadcast; e.g. 10123 against 10456 returns early and leaves the receiver
            // registered.
            int uid = intent.getIntExtra(Intent.EXTRA_UID, 0);
            if (uid != 0
                    && this.uid != 0
                    && uid != this.uid) {
                return;
            }
            try {
                long installTime = (System.currentTimeMillis() - createdTime);
                if (installTime < 300000L) {
                    callOnInstall();
                } else {
                    LogUtils.logInfo("a.b.a.e1.o", "onReceive; time expired");
                }
            } finally {
                // Unregisters after any accepted broadcast, even an expired one, so one receiver
                // handles one event.
                unregister();
            }
        }
    }

    public boolean cancelled;
    public final Context context;

    public Installer(Context context) {
        this.context = context;
    }

    public void onStop() {
        LogUtils.logInfo(getTag(), "onStop; ");
    }

    public void onStart(final int n, final int m) {
        LogUtils.logInfo(getTag(), "onStart; n: " + n + ", m: " + m);
    }

    public final void install(final File apkFile, final int n, final int m) {
        LogUtils.logInfo("a.b.a.e1.o", "install; apkFile: " + apkFile);

        // Fallback label when the archive has no meta-data; a bundle without the name key sets it
        // to null.
        String appName = "app";
        String packageName = null;
        try {
            final PackageManager pm = context.getPackageManager();
            // Returns null for an unreadable archive; the exception that follows is logged and
            // install goes on with a null package name.
            final PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_META_DATA);
            // find app label
            final Bundle metaData = packageInfo.applicationInfo.metaData;
            // label from meta data
            if (metaData != null) {
                appName = metaData.getString("com.ixletia.appcloner.name");
            }
            packageName = packageInfo.packageName;
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.e1.o", e);
        }

        onInstalling(packageName, appName, n, m);

        try {
            // Registered before the command runs so a broadcast sent during install is not missed.
            final PackageReceiver receiver = new PackageReceiver(packageName, appName, n, m);
            receiver.register();
            try {
                // single-quoted so the path is never expanded by the shell
                final String command = "pm install -r -d '" + apkFile.getAbsolutePath().replace("'", "'\\''") + "'";
                final Command cmd = new Command(0, 300000, command);
                RootTools.getShell(true).add(cmd);
                synchronized (cmd) {
                    // Waits on the command's monitor for up to 300000 ms and continues after that
                    // whether or not it finished.
                    cmd.wait(300000);
                }
                final int exitCode = cmd.getExitCode();
                LogUtils.logInfo("a.b.a.e1.o", "install; exitCode: " + exitCode);
                // Zero reports success if the broadcast has not already; a positive code becomes a
                // failure; a negative code reports nothing here and leaves it to a broadcast that
                // arrives before the unregister below.
                if (exitCode == 0) {
                    receiver.callOnInstall();
                } else if (exitCode > 0) {
                    throw new IllegalStateException("pm exit code: " + exitCode);
                }
            } finally {
                // Ends listening once install returns; the receiver may already have removed
                // itself, which unregister's catch covers.
                receiver.unregister();
            }
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.e1.o", e);
            onNotInstalled(packageName, appName, e);
        }
    }

    public void onInstalled(final String packageName, final String name, final int n, final int m) {
        LogUtils.logInfo(getTag(), "onInstalled; packageName: " + packageName + ", name: " + name + ", n: " + n + ", m: " + m);
    }

    public void onNotInstalled(final String packageName, final String name, Exception e) {
        LogUtils.logInfo(getTag(), "onNotInstalled; packageName: " + packageName + ", name: " + name);
    }

    public void onInstalling(final String packageName, final String name, final int n, final int m) {
        LogUtils.logInfo(getTag(), "onInstalling; packageName: " + packageName + ", name: " + name + ", n: " + n + ", m: " + m);
    }

    public static String getTag() {
        return "o";
    }
}
