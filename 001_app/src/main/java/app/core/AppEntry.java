/*
 * Models one app row in a list: a package name with a cached label and ApplicationInfo, clone
 * metadata read from manifest meta-data, and lazily computed cached flags for whether a clone's
 * timestamp differs from the installed copy or its original app needs re-cloning. Entries sort by
 * a lowercase key and are equal by class and package name. Nested subclasses copy an existing
 * entry and change only how it prints or what extra value it holds; HeaderAppEntry instead carries
 * just a text line.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import app.cloner.icon.LogUtils;
import app.core2.PackageUtils;
import app.core2.TextHelper;

import com.ixletia.appcloner.activity.MainActivity;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

/**
 * Serializable, but applicationInfo and icon are transient, so they are null after deserialization;
 * getApplicationInfo reloads the info on demand, and the list loads a missing icon again.
 */
public class AppEntry implements Serializable, Comparable<AppEntry>, View.OnClickListener {

    public static final String TAG = AppEntry.class.getSimpleName();

    public String packageName;
    public int position;
    public String originalName;
    public String originalPackageName;
    /**
     * Stays null when the meta-data has no clone number.
     */
    public Integer cloneNumber;
    public transient ApplicationInfo applicationInfo;
    public String label;
    /**
     * updateAvailable and timestampChanged are tri-state caches: null means not yet computed,
     * after which hasUpdate and hasTimestampChange reuse the stored value.
     */
    public Boolean updateAvailable;
    public Boolean timestampChanged;
    public String sortKey;
    public transient Drawable icon;
    public boolean bundleOriginalApp;

    public AppEntry() {
    }

    /**
     * Shallow copy used by the subclasses; the transient applicationInfo and icon are shared by
     * reference, not reloaded.
     */
    public AppEntry(AppEntry ae) {
        this.applicationInfo = ae.applicationInfo;
        this.packageName = ae.packageName;
        this.position = ae.position;
        this.label = ae.label;
        this.originalPackageName = ae.originalPackageName;
        this.originalName = ae.originalName;
        this.cloneNumber = ae.cloneNumber;
        this.sortKey = ae.sortKey;
        this.updateAvailable = ae.updateAvailable;
        this.timestampChanged = ae.timestampChanged;
        this.icon = ae.icon;
        this.bundleOriginalApp = ae.bundleOriginalApp;
    }

    public AppEntry(ApplicationInfo applicationInfo, int appPosition, String label) {
        this.applicationInfo = applicationInfo;
        packageName = this.applicationInfo.packageName;
        this.position = appPosition;
        this.label = label;
        // Clone fields are read only when the meta-data carries the original-package key; an
        // exception is logged and leaves the fields not yet read at their defaults.
        if (this.applicationInfo.metaData != null) {
            try {
                if (this.applicationInfo.metaData.containsKey("com.ixletia.appcloner.originalPackageName")) {
                    originalPackageName = CloneUtils.decodeOriginalPackageName(this.applicationInfo.metaData, packageName);
                    originalName = this.applicationInfo.metaData.getString("com.ixletia.appcloner.originalName", null);
                    // Integer.MIN_VALUE is the missing-key sentinel, so a stored clone number
                    // equal to MIN_VALUE reads as absent.
                    final int cn = this.applicationInfo.metaData.getInt("com.ixletia.appcloner.cloneNumber", Integer.MIN_VALUE);
                    if (cn != Integer.MIN_VALUE) {
                        cloneNumber = cn;
                    }
                    bundleOriginalApp = this.applicationInfo.metaData.getBoolean("com.ixletia.appcloner.bundleOriginalApp");
                }
            } catch (Throwable e) {
                LogUtils.logWarning(TAG, e);
            }
        }
        // Appending an empty string turns a null name into the text "null"; lowercasing with
        // Locale.ENGLISH keeps the key, and so the sort order, independent of the device locale.
        sortKey = (this.applicationInfo.name + "").toLowerCase(Locale.ENGLISH);
    }

    @Override
    public int compareTo(@NonNull final AppEntry that) {
        // Both sort keys must be set; the ApplicationInfo constructor sets one, the copy
        // constructor carries it over.
        return sortKey.compareTo(that.sortKey);
    }

    @Override
    public void onClick(final View v) {
    }

    public String getSubtitle() {
        return null;
    }

    public boolean isSelectable() {
        return false;
    }

    public String getLabel(final Context context) {
        if (label == null) {
            // Looked up lazily and cached; a null lookup result is retried on the next call.
            label = PackageUtils.getAppLabel(context, packageName);
        }
        return label;
    }

    public PopupMenu createPopupMenu(final View anchor, final MainActivity mainActivity) {
        return null;
    }

    /**
     * e.g. application name com.example.App with label "My App" gives com.example.App-<sanitized
     * label>.apk, while an empty or null label gives com.example.App.apk.
     */
    public String getApkFileName(final Context c) {
        final String baseName = getApplicationInfo(c).name;
        final String appLabel = getLabel(c);
        final String baseFileName = !TextUtils.isEmpty(appLabel) ?
                baseName + '-' + TextHelper.sanitizeFileName(appLabel) : baseName;
        return baseFileName + ".apk";
    }

    /**
     * Only the already-loaded applicationInfo is consulted, so this returns null after
     * deserialization until getApplicationInfo has reloaded it.
     */
    public File getBackupApk() {
        if (this.applicationInfo != null && !TextUtils.isEmpty(this.applicationInfo.publicSourceDir)) {
            File backupFile = new File(applicationInfo.publicSourceDir + ".bak");
            if (backupFile.exists()) {
                return backupFile;
            }
        }
        return null;
    }

    public ApplicationInfo getApplicationInfo(final Context context) {
        if (applicationInfo == null) {
            applicationInfo = PackageUtils.getAppInfo(context, packageName);
        }
        return applicationInfo;
    }

    @NonNull
    @Override
    public String toString() {
        // Reads the field directly instead of reloading, so an entry whose info is not loaded
        // prints as an empty string.
        final PackageItemInfo ai = applicationInfo;
        return ai != null ? ai.name : "";
    }

    @Override
    public boolean equals(final Object obj) {
        // The exact class match means a HiddenAppEntry never equals a plain AppEntry for the same
        // package; hashCode uses only packageName, which stays consistent with this.
        return obj == this ||
                obj != null && getClass().equals(obj.getClass()) &&
                        packageName.equals(((AppEntry) obj).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    public boolean hasTimestampChange(Context context) {
        try {
            // Only clones (originalPackageName set) are checked, and only once per entry.
            if (originalPackageName != null && timestampChanged == null) {
                try {
                    ApplicationInfo installedAppInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    // Compares the clone timestamp of the installed package with the one in this
                    // entry's own applicationInfo; a missing package, missing key or unparsable
                    // number all count as changed.
                    String installedAppOrigTimestamp = installedAppInfo.metaData.getString("com.ixletia.appcloner.cloneTimestamp");
                    String availableAppOrigTimestamp = applicationInfo.metaData.getString("com.ixletia.appcloner.cloneTimestamp");
                    timestampChanged = Long.parseLong(installedAppOrigTimestamp) != Long.parseLong(availableAppOrigTimestamp);
                } catch (Exception e) {
                    timestampChanged = true;
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
        // Non-clones leave the cache null and report false.
        return timestampChanged != null && timestampChanged;
    }

    public boolean hasUpdate(Context context) {
        try {
            if (originalPackageName != null && updateAvailable == null) {
                try {
                    // Looks up the original app, not the clone; if it is not installed the
                    // exception branch records no update.
                    PackageInfo installedAppPackageInfo = context.getPackageManager().getPackageInfo(originalPackageName, PackageManager.GET_META_DATA);
                    // An original that itself carries clone meta-data is treated as never
                    // updatable.
                    if (installedAppPackageInfo.applicationInfo.metaData != null &&
                            installedAppPackageInfo.applicationInfo.metaData.containsKey("com.ixletia.appcloner.originalPackageName")) {
                        updateAvailable = false;
                    } else {
                        final boolean ignoreUpdates = getApplicationInfo(context).metaData.getBoolean("com.ixletia.appcloner.ignoreUpdates");
                        if (ignoreUpdates) {
                            updateAvailable = false;
                        } else {
                            // A clone built with a different cloner classes version code needs an
                            // update whatever the app versions are.
                            int installedAppCVC = applicationInfo.metaData.getInt("com.ixletia.appcloner.appClonerClassesVersionCode");
                            int currentVersionCode = CloneUtils.getClassesVersionCode(context);
                            if (installedAppCVC != currentVersionCode) {
                                updateAvailable = true;
                            } else {
                                // position is compared as a version code: e.g. position 120
                                // against an installed original at versionCode 121 reports an
                                // update, and a position of 0 or less skips the check.
                                if (position > 0) {
                                    updateAvailable = position != installedAppPackageInfo.versionCode;
                                } else {
                                    updateAvailable = false;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    updateAvailable = false;
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
        return updateAvailable != null && updateAvailable;
    }

    public static class HiddenAppEntry extends AppEntry {

        public HiddenAppEntry(final AppEntry ae) {
            super(ae);
        }

        @NonNull
        @Override
        public String toString() {
            // Prefixes U+200B and inserts one after every space, e.g. "My App" becomes U+200B, "My
            // ", U+200B, "App"; the sibling subclasses below print the same way.
            return "\u200b" + super.toString().replace(" ", " \u200b");
        }
    }

    public static class CheckedAppEntry extends AppEntry {

        public CheckedAppEntry(final AppEntry ae) {
            super(ae);
        }

        @NonNull
        @Override
        public String toString() {
            return "\u200b" + super.toString().replace(" ", " \u200b");
        }
    }

    public static class ClonedAppEntry extends AppEntry {

        public ClonedAppEntry(final AppEntry ae) {
            super(ae);
        }

        @NonNull
        @Override
        public String toString() {
            return "\u200b" + super.toString().replace(" ", " \u200b");
        }
    }

    public static class SelectedAppEntry extends AppEntry {

        public SelectedAppEntry(final AppEntry ae) {
            super(ae);
        }

        @NonNull
        @Override
        public String toString() {
            return "\u200b" + super.toString().replace(" ", " \u200b");
        }
    }

    public static class TimestampedAppEntry extends AppEntry {
        public final long extra;

        public TimestampedAppEntry(final AppEntry ae, final long e) {
            super(ae);
            this.extra = e;
        }

        @NonNull
        @Override
        public String toString() {
            return "\u200b" + super.toString().replace(" ", " \u200b");
        }
    }

    public static class NumberedAppEntry extends AppEntry {
        public final long extra;

        public NumberedAppEntry(final AppEntry ae, final long e) {
            super(ae);
            this.extra = e;
        }

        @NonNull
        @Override
        public String toString() {
            return "\u200b" + super.toString().replace(" ", " \u200b");
        }
    }

    public static class HeaderAppEntry extends AppEntry {
        public final String text;

        public HeaderAppEntry(String text) {
            this.text = text;
        }

        /**
         * Always 0 when a header is the receiver; a header's sortKey is never set, because this
         * constructor bypasses the ApplicationInfo one.
         */
        @Override
        public int compareTo(@NonNull final AppEntry that) {
            return 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "\u200b" + text.replace(" ", " \u200b");
        }

        @Override
        public ApplicationInfo getApplicationInfo(final Context context) {
            // Headers have no package, so this returns null instead of looking one up.
            return null;
        }

        @Override
        public boolean equals(final Object obj) {
            // Equality and hash use the header text alone, since packageName stays null for
            // headers.
            return obj == this || obj != null && HeaderAppEntry.class.equals(obj.getClass()) &&
                    this.text.equals(((HeaderAppEntry) obj).text);
        }

        @Override
        public int hashCode() {
            return this.text.hashCode();
        }
    }
}
