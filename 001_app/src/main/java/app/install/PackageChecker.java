/*
 * Background check that runs before each APK in AppInstaller.installApks. It compares the APK with
 * the installed package of the same name. If the APK has a lower versionCode, different
 * signatures, or a target SDK that drops from 23 or above to below 23, it asks AppInstaller to
 * offer an uninstall and stops. Otherwise, including when the package is not yet installed and
 * getPackageInfo throws, it posts AppInstaller.install and then the callback to the handler's
 * thread.
 */
package app.install;

import app.cloner.icon.LogUtils;
import app.core2.TextHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.ixletia.appcloner.R;

import java.io.File;
import java.util.Arrays;

public final class PackageChecker extends Thread {

    public final Context context;
    public final File apkFile;
    public final Handler handler;
    public final boolean interactive;
    public final Runnable callback;

    public PackageChecker(Context context, File file, Handler handler, boolean z, Runnable runnable) {
        this.context = context;
        this.apkFile = file;
        this.handler = handler;
        this.interactive = z;
        this.callback = runnable;
    }

    @Override
    public void run() {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            String str = packageManager.getPackageArchiveInfo(this.apkFile.getPath(), 0).packageName;
            PackageInfo packageInfo = packageManager.getPackageInfo(str, 64);
            PackageInfo packageArchiveInfo2 = packageManager.getPackageArchiveInfo(this.apkFile.getPath(), 64);
            Context context;
            // Example: installed versionCode 120 and APK versionCode 110 shows the dialog filled
            // with 120 and 110.
            if (packageArchiveInfo2.versionCode < packageInfo.versionCode) {
                context = this.context;
                AppInstaller.showUninstallDialog(this.handler, context, TextHelper.getHtmlText(context, R.string.dup_0x7f1205a9, Integer.valueOf(packageInfo.versionCode), Integer.valueOf(packageArchiveInfo2.versionCode)), str, this.apkFile, this.interactive, this.callback);
                return;
            } else if (!Arrays.equals(packageInfo.signatures, packageArchiveInfo2.signatures)) {
                context = this.context;
                AppInstaller.showUninstallDialog(this.handler, context, TextHelper.getHtmlText(context, R.string.dup_0x7f1205a8), str, this.apkFile, this.interactive, this.callback);
                return;
            } else if (packageInfo.applicationInfo.targetSdkVersion >= 23 && packageArchiveInfo2.applicationInfo.targetSdkVersion < 23) {
                context = this.context;
                AppInstaller.showUninstallDialog(this.handler, context, TextHelper.getHtmlText(context, R.string.dup_0x7f1205aa), str, this.apkFile, this.interactive, this.callback);
                return;
            }
        } catch (Exception e) {
            LogUtils.logWarning(AppInstaller.getTag(), e);
        }
        // Reached when no conflict applies or when any lookup threw. Here context refers to the
        // field, because the local variable above is out of scope.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                AppInstaller.install(context, apkFile, interactive);
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }
}
