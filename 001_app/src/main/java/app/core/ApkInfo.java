/*
 * Reads an APK's display label once, in the constructor, by having the package manager parse the
 * archive; the label does not change afterwards.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.core2.PackageUtils;

import java.io.File;

/**
 * What an APK file says about itself, read through the package manager.
 */
public class ApkInfo {
    /**
     * The label from the APK's own resources; the package name when it has none.
     */
    public final String applicationLabel;

    /**
     * @throws IllegalStateException when the file cannot be read as an APK
     */
    public ApkInfo(Context context, File apkFile) {
        PackageInfo packageInfo = PackageUtils.getArchivePackageInfo(context, apkFile, 0);
        // Either null means the file is not a usable APK, and the constructor throws rather than
        // leave the label unset.
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            throw new IllegalStateException("The APK file could not be parsed: " + apkFile);
        }
        CharSequence label = packageInfo.applicationInfo.loadLabel(context.getPackageManager());
        // An empty label falls back to the package name, just as a null one does.
        this.applicationLabel = label != null && label.length() > 0 ? label.toString() : packageInfo.packageName;
    }
}
