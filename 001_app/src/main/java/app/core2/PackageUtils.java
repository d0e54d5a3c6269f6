/*
 * Wraps PackageManager lookups for installed apps and APK files, turning failures into null or -1
 * results. Installed-app lookups share getAppInfo, and APK lookups share getArchivePackageInfo,
 * which points the parsed info at the file; getAppInfo and getInstalledApps also store labels in
 * ApplicationInfo.name. Icons of installed apps are cached in one static map guarded by its own
 * lock, and the app picker builder puts labels, a click listener and icon loading into a
 * DialogOptions value.
 */
package app.core2;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dex.BitmapUtils;

/**
 * Reads installed packages and APK files through the PackageManager. Lookups of a package that is
 * not installed give null (or -1 for version codes) instead of throwing.
 */
public final class PackageUtils {

    public static final String TAG = "PackageUtils";

    /**
     * Icons by package name, filled by getAppIcon.
     */
    public static final Map<String, Drawable> iconCache = new HashMap<>();

    /**
     * Orders apps by label, ignoring case; the package name stands in for a missing label.
     */
    public static final Comparator<ApplicationInfo> APP_NAME_COMPARATOR = new Comparator<ApplicationInfo>() {
        @Override
        public int compare(ApplicationInfo a, ApplicationInfo b) {
            // Each comparison loads both labels again through getLabel.
            return getLabel(a).compareToIgnoreCase(getLabel(b));
        }
    };

    public static String getLabel(ApplicationInfo info) {
        // Without an Application, or when loading fails, the package name is used.
        Application app = AppContext.getApplication();
        if (app != null) {
            try {
                return info.loadLabel(app.getPackageManager()).toString();
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
        return info.packageName;
    }

    /**
     * What the app picker dialog needs: one label per app, a click listener that reports the
     * picked package, and a show listener that adds each app's icon to its row.
     */
    public static class DialogOptions {
        public CharSequence[] labels;
        public DialogInterface.OnClickListener clickListener;
        public DialogInterface.OnShowListener showListener;
    }

    public interface PackageSelectedListener {
        void onPackageSelected(String packageName);
    }

    public interface IconLoader {
        Drawable loadIcon(PackageManager packageManager, String packageName);
    }

    /**
     * Builds the parts of a list dialog of apps. The listener, when given, gets the package of
     * the clicked row; icons are asked of iconLoader as rows are shown.
     */
    public static DialogOptions createAppPickerDialog(Context context, final List<ApplicationInfo> apps,
                                                      final PackageSelectedListener listener, final IconLoader iconLoader) {
        final PackageManager pm = context.getPackageManager();
        final DialogOptions options = new DialogOptions();
        // labels[i] belongs to apps.get(i); the click and icon code rely on this index match.
        options.labels = new CharSequence[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            ApplicationInfo app = apps.get(i);
            CharSequence label;
            try {
                label = app.loadLabel(pm);
            } catch (Exception e) {
                // A label that fails to load shows as the package name.
                label = app.packageName;
            }
            options.labels[i] = label;
        }
        options.clickListener = (dialog, which) -> {
            // which is checked against the list, so a negative value, as dialog buttons give, or
            // an out-of-range index is ignored.
            if (listener != null && which >= 0 && which < apps.size()) {
                // Reports the package name, not the label or the index.
                listener.onPackageSelected(apps.get(which).packageName);
            }
        };
        // 16 dp in pixels, e.g. 32 at density 2.0, handed to CompoundDrawableAdapter with each
        // icon.
        final int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics()));
        // Runs once the dialog is shown, when its list view exists.
        options.showListener = dialog -> {
            try {
                ListView listView = null;
                // Both the AppCompat and the platform AlertDialog are handled; any other dialog
                // gets no icons.
                if (dialog instanceof AlertDialog) {
                    listView = ((AlertDialog) dialog).getListView();
                } else if (dialog instanceof android.app.AlertDialog) {
                    listView = ((android.app.AlertDialog) dialog).getListView();
                }
                if (listView == null || iconLoader == null) {
                    return;
                }
                // Each row gets its app's icon on the left, asked for once per package.
                final Map<String, Drawable> icons = new HashMap<>();
                // The dialog's current adapter is passed in, and the wrapping adapter replaces it
                // on the list.
                listView.setAdapter(new CompoundDrawableAdapter(listView.getAdapter(), Gravity.LEFT, padding) {
                    @Override
                    public Drawable getDrawable(int position) {
                        if (position >= apps.size()) {
                            return null;
                        }
                        String packageName = apps.get(position).packageName;
                        // containsKey rather than a null check, so a null icon is stored and not
                        // asked for again.
                        if (!icons.containsKey(packageName)) {
                            icons.put(packageName, iconLoader.loadIcon(pm, packageName));
                        }
                        return icons.get(packageName);
                    }
                });
            } catch (Exception e) {
                // A failure here is logged and the dialog shows without icons.
                Log.w(TAG, e);
            }
        };
        return options;
    }

    /**
     * Later getAppIcon calls load each icon again.
     */
    public static void clearIconCache() {
        synchronized (iconCache) {
            iconCache.clear();
        }
    }

    /**
     * The app's icon, cached per package. Null when the package is not installed.
     */
    public static Drawable getAppIcon(PackageManager pm, String packageName) {
        // iconCache is only touched under its own lock; the load runs inside it, so concurrent
        // callers for any package wait.
        synchronized (iconCache) {
            Drawable icon = iconCache.get(packageName);
            // A null result is not cached, so a missing package is asked again on every call.
            if (icon == null) {
                icon = loadAppIcon(pm, packageName);
                if (icon != null) {
                    iconCache.put(packageName, icon);
                }
            }
            return icon;
        }
    }

    /**
     * The app's icon, freshly loaded (the caller may recycle it). Null when not installed.
     */
    public static Drawable loadAppIcon(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A copy of the drawable drawn at size x size pixels.
     */
    public static Drawable scaleDrawable(Context context, Drawable drawable, int size) {
        return new BitmapDrawable(context.getResources(), BitmapUtils.drawableToBitmap(drawable, size, size));
    }

    /**
     * With meta-data, and the app's label in ApplicationInfo.name, where the lists and the cloner
     * read it. Null when the package is not installed.
     */
    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        try {
            // Any exception, not only NameNotFoundException, gives null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            info.name = info.loadLabel(context.getPackageManager()).toString();
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getAppInfo(context, packageName) != null;
    }

    /**
     * Null when the package is not installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        ApplicationInfo info = getAppInfo(context, packageName);
        if (info == null) {
            return null;
        }
        return info.loadLabel(context.getPackageManager()).toString();
    }

    public static Bundle getAppMetaData(Context context, String packageName) {
        ApplicationInfo info = getAppInfo(context, packageName);
        // Null also when the app declares no meta-data.
        return info != null ? info.metaData : null;
    }

    /**
     * The installed app's base APK, or null when the package is not installed.
     */
    public static File getApkFile(Context context, String packageName) {
        ApplicationInfo info = getAppInfo(context, packageName);
        // publicSourceDir is the base APK; split APKs are not included.
        return info != null ? new File(info.publicSourceDir) : null;
    }

    /**
     * True when the app is installed as a base APK plus split APKs.
     */
    public static boolean hasSplitApks(ApplicationInfo info) {
        // Null info counts as no splits.
        return info != null && info.splitSourceDirs != null && info.splitSourceDirs.length > 0;
    }

    /**
     * The intent that opens the app from the launcher, or null when it has none or is not
     * installed.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        try {
            return context.getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * -1 when the package is not installed.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context, String packageName) {
        try {
            // versionCode is the int field, deprecated in favour of a long version code; the catch
            // turns a missing package into -1.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Null when the package is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getOwnVersionCode(Context context) {
        // The same lookups, for this app's own package.
        return getVersionCode(context, context.getPackageName());
    }

    public static String getOwnVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Installed apps (with includeSystem, system apps too), sorted by label. System apps that
     * were updated count as installed apps.
     */
    public static List<ApplicationInfo> getInstalledApps(Context context, boolean includeSystem) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            // E.g. a preinstalled app that got an update has both flags, so it is not counted as
            // system and is listed even when includeSystem is false.
            boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
            // Without includeSystem, only user apps and updated system apps pass.
            if (includeSystem || !system) {
                apps.add(info);
            }
        }
        // Labels are loaded once here instead of on every comparison. The lists read an app's
        // label from ApplicationInfo.name, so it is stored there.
        final Map<String, String> labels = new HashMap<>();
        for (ApplicationInfo info : apps) {
            String label;
            try {
                label = info.loadLabel(pm).toString();
            } catch (Exception e) {
                label = info.packageName;
            }
            // Keyed by package, which is unique among installed apps.
            labels.put(info.packageName, label);
            // info.name gets the label, as in getAppInfo.
            info.name = label;
        }
        // Sorted with the stored labels, so the comparator never calls loadLabel.
        Collections.sort(apps, (a, b) -> labels.get(a.packageName).compareToIgnoreCase(labels.get(b.packageName)));
        return apps;
    }

    /**
     * Package info of an APK file, with its application info pointed at the file so that its
     * icon and label load. Null when the file cannot be read as an APK.
     */
    public static PackageInfo getArchivePackageInfo(Context context, File apkFile, int flags) {
        // flags picks what the parsed info holds, such as meta-data.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), flags);
        if (info != null && info.applicationInfo != null) {
            // An info without applicationInfo is returned as it is.
            info.applicationInfo.sourceDir = apkFile.getPath();
            info.applicationInfo.publicSourceDir = apkFile.getPath();
        }
        return info;
    }

    /**
     * With meta-data; null when unreadable.
     */
    public static PackageInfo getApkPackageInfo(Context context, File apkFile) {
        return getArchivePackageInfo(context, apkFile, PackageManager.GET_META_DATA);
    }

    public static ApplicationInfo getApkApplicationInfo(Context context, File apkFile) {
        PackageInfo info = getApkPackageInfo(context, apkFile);
        return info != null ? info.applicationInfo : null;
    }

    public static Bundle getApkMetaData(Context context, File apkFile) {
        ApplicationInfo info = getApkApplicationInfo(context, apkFile);
        return info != null ? info.metaData : null;
    }

    /**
     * -1 when the file cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getApkVersionCode(Context context, File apkFile) {
        PackageInfo info = getApkPackageInfo(context, apkFile);
        // -1 also covers a file that is not an APK.
        return info != null ? info.versionCode : -1;
    }

    /**
     * Null when the file cannot be read.
     */
    public static String getApkVersionName(Context context, File apkFile) {
        PackageInfo info = getApkPackageInfo(context, apkFile);
        return info != null ? info.versionName : null;
    }

    /**
     * The version name of the APK the app was installed from.
     */
    public static String getApkVersionName(Context context, ApplicationInfo appInfo) {
        // Reads the installed base APK from disk; null when it cannot be read.
        return getApkVersionName(context, new File(appInfo.publicSourceDir));
    }

    /**
     * Null when the file cannot be read.
     */
    public static Drawable getApkIcon(Context context, File apkFile) {
        ApplicationInfo info = getApkApplicationInfo(context, apkFile);
        // loadIcon reads from the file that getArchivePackageInfo set as the source.
        return info != null ? info.loadIcon(context.getPackageManager()) : null;
    }

    /**
     * The APK's icon drawn at size x size pixels; null when the file cannot be read.
     */
    public static Drawable loadApkIcon(Context context, File apkFile, int size) {
        Drawable icon = getApkIcon(context, apkFile);
        // Scaling gives a new bitmap drawable, so the size is exact whatever the icon's own size.
        return icon != null ? scaleDrawable(context, icon, size) : null;
    }
}
