/*
 * Builds the entries the app list shows: installed apps minus clones, grouped into starred,
 * recently installed and all sections, each led by a header entry only when it has members. Every
 * app becomes one AppEntry, which the starred and recent sections wrap again, so an app can appear
 * in up to three sections. Each section is sorted on its own and the three are stacked at the end.
 * An app whose processing throws is logged and skipped from that point on.
 */
package com.ixletia.appcloner.fragment;

import app.clone.ui.AppListFragment;
import app.clone.ui.OriginalAppsComparator;
import app.cloner.icon.LogUtils;
import app.core.AppEntry;
import app.core2.InstalledAppsCache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The installed apps that can be cloned (clones themselves are left out), in three sections:
 * starred, recently installed (at most five, newest first) and all. A click opens the app's clone
 * settings.
 */
public class OriginalAppsMasterFragment extends AppListFragment {
    public static final String TAG = OriginalAppsMasterFragment.class.getSimpleName();

    // Newest first
    public static int compareByInstallTime(AppEntry ai1, AppEntry ai2) {
        // Both arguments must be NumberedAppEntry, or these casts throw ClassCastException. With
        // extras 100 and 200, Long.compare(200, 100) is positive, so the entry holding 200 sorts
        // first.
        long l1 = ((AppEntry.NumberedAppEntry) ai1).extra;
        long l2 = ((AppEntry.NumberedAppEntry) ai2).extra;
        return Long.compare(l2, l1);
    }

    /**
     * The icon at this list's size, from the shared cache.
     */
    public Drawable getApplicationIcon(String packageName) {
        // mIconSize is inherited, so the icon matches the size the list draws.
        return InstalledAppsCache.getInstance(getContext()).getAppIcon(packageName, mIconSize);
    }

    @NonNull
    @Override
    public List<AppEntry> getAllApps() {
        Context context = getContext();

        List<AppEntry> starredEntries = new ArrayList<>();
        List<AppEntry> recentlyInstalledEntries = new ArrayList<>();
        List<AppEntry> allEntries = new ArrayList<>();

        List<String> starredPackageNames = getStarredPackageNames(context);
        PackageManager packageManager = context.getPackageManager();

        for (ApplicationInfo ai : getInstalledApplications()) {
            try {
                // Clones are listed in their own tab.
                Bundle metaData = ai.metaData;
                // Only the presence of the key matters; its value is not read.
                if (metaData != null && metaData.containsKey("com.ixletia.appcloner.originalPackageName")) {
                    continue;
                }

                AppEntry entry = new AppEntry(ai, getVersionCode(ai), null);
                allEntries.add(entry);

                if (starredPackageNames.contains(ai.packageName)) {
                    starredEntries.add(new AppEntry.HiddenAppEntry(entry));
                }

                // A null timestamp keeps the app out of the recent section only.
                Long installTime = getRecentlyInstalledTimestamp(packageManager, ai);
                if (installTime != null) {
                    recentlyInstalledEntries.add(new AppEntry.NumberedAppEntry(entry, installTime));
                }
            } catch (Exception e) {
                // Additions made before the throw are kept, so an app can stay in the all section
                // without its later rows.
                LogUtils.logWarning(TAG, e);
            }
        }

        if (!starredEntries.isEmpty()) {
            Collections.sort(starredEntries);
            starredEntries.add(0, new AppEntry.HeaderAppEntry(context.getString(R.string.starred_apps)));
        }

        if (!recentlyInstalledEntries.isEmpty()) {
            Collections.sort(recentlyInstalledEntries, OriginalAppsComparator.INSTANCE);
            // The sublist is copied because it is a view of the sorted list. Eight recent apps
            // leave five, and the header makes six.
            recentlyInstalledEntries = new ArrayList<>(recentlyInstalledEntries.subList(0, Math.min(5, recentlyInstalledEntries.size())));
            recentlyInstalledEntries.add(0, new AppEntry.HeaderAppEntry(context.getString(R.string.recently_installed)));
        }

        if (!allEntries.isEmpty()) {
            Collections.sort(allEntries);
            allEntries.add(0, new AppEntry.HeaderAppEntry(context.getString(R.string.all_applications)));
        }

        // Final order: starred, recently installed, all.
        allEntries.addAll(0, recentlyInstalledEntries);
        // Inserting starred at index 0 after recent pushes recent behind it, so swapping these two
        // lines would swap the sections.
        allEntries.addAll(0, starredEntries);
        return allEntries;
    }
}
