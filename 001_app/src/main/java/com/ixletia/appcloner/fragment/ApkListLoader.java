/*
 * Builds, on a background thread, the sectioned list for the original-APKs fragment and hands it
 * to the fragment's handler. The .apk files directly inside the originals directory become entries
 * through the fragment's cached parser. Every entry goes into an all-apps section, and copies of
 * it go into the starred, recently cloned and recently modified sections when it qualifies. Each
 * section that is not empty is sorted and given a header. The sections are stacked into one list
 * that refills the adapter. The posted task then restores scroll and selection, runs the optional
 * callback and clears the fragment's updating flag.
 */
package com.ixletia.appcloner.fragment;

import app.core.AppEntry;
import app.core.CloneUtils;
import app.cloner.icon.LogUtils;
import app.clone.ui.OriginalApksComparator;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.format.DateUtils;

import com.ixletia.appcloner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * One instance is started per refresh by the fragment's updateData, and each run builds a fresh
 * set of lists.
 */
public class ApkListLoader extends Thread {

    private final Runnable callback;
    /**
     * Package-visible so the wrapper entries created here can reach the fragment for popup menus
     * and reloads.
     */
    final OriginalApksMasterFragment fragment;

    /**
     * callback may be null; when given, it runs on the handler's thread only after the new list
     * has been shown.
     */
    ApkListLoader(OriginalApksMasterFragment fragment, Runnable callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Context context = fragment.getContext();
            List<AppEntry> starred = new ArrayList<>();
            List<AppEntry> recentlyCloned = new ArrayList<>();
            List<AppEntry> recentlyModified = new ArrayList<>();
            List<AppEntry> allApps = new ArrayList<>();
            // Both name lists are read once up front; contains then scans them linearly for every
            // entry.
            List<String> starred2 = fragment.getStarredPackageNames(context);
            List<String> recentlyCloned2 = fragment.getRecentlyClonedPackageNames(context);
            File dir = CloneUtils.getOriginalApksDir(context);
            String[] extensions = { "apk" };
            // false means subfolders are not searched, so only APKs lying directly in the
            // directory are listed.
            Collection<File> apkFiles = FileUtils.listFiles(dir, extensions, false);
            // An app that is both starred and recently cloned gets a separate wrapper in each of
            // those sections and always stays in the all-apps section too.
            for (AppEntry holder : fragment.getApplicationInfoHolders(apkFiles)) {
                allApps.add(holder);
                String packageName = holder.packageName;
                if (starred2.contains(packageName)) {
                    starred.add(new StarredAppEntry(this, holder));
                }
                if (recentlyCloned2.contains(packageName)) {
                    recentlyCloned.add(new RecentlyClonedAppEntry(this, holder));
                }
                // A failure reading the file time only logs; the entry keeps its other sections
                // and is just left out of recently modified.
                try {
                    ApplicationInfo applicationInfo = holder.getApplicationInfo(null);
                    String sourceDir = applicationInfo.publicSourceDir;
                    long lastModified = new File(sourceDir).lastModified();
                    // Two days is 172,800,000 ms; a file modified 30 hours ago (108,000,000 ms) is
                    // kept, one modified 50 hours ago is not.
                    if (System.currentTimeMillis() - lastModified < 2 * DateUtils.DAY_IN_MILLIS) {
                        recentlyModified.add(new RecentlyModifiedAppEntry(this, holder, lastModified));
                    }
                } catch (Exception e) {
                    LogUtils.logWarning(OriginalApksMasterFragment.TAG, e);
                }
            }
            // Headers are inserted after sorting, so they sit at index 0 and never take part in
            // the sort.
            if (!starred.isEmpty()) {
                Collections.sort(starred);
                String labelStarred = context.getString(R.string.dup_0x7f120252);
                starred.add(0, new AppEntry.HeaderAppEntry(labelStarred));
            }
            if (!recentlyCloned.isEmpty()) {
                Collections.sort(recentlyCloned);
                final String title = context.getString(R.string.dup_0x7f120250);
                // This section's header is a ClearRecentAppEntry, whose popup lets the user clear
                // the recently cloned list.
                recentlyCloned.add(0, new ClearRecentAppEntry(this, title));
            }
            if (!recentlyModified.isEmpty()) {
                // After sorting with the comparator, only the first five are kept: with eight
                // candidates Math.min gives 5, with three it gives 3 and all stay.
                Collections.sort(recentlyModified, OriginalApksComparator.INSTANCE);
                final int maxCount = 5;
                int to = Math.min(maxCount, recentlyModified.size());
                // The sublist is copied first because a subList view becomes unusable once its
                // backing list is cleared.
                List<AppEntry> tmp = new ArrayList<>(recentlyModified.subList(0, to));
                recentlyModified.clear();
                recentlyModified.addAll(tmp);
                String labelRecentlyModified = context.getString(R.string.dup_0x7f12024f);
                recentlyModified.add(0, new AppEntry.HeaderAppEntry(labelRecentlyModified));
            }
            if (!allApps.isEmpty()) {
                Collections.sort(allApps);
                String labelAll = context.getString(R.string.dup_0x7f1202e0);
                allApps.add(0, new AppEntry.HeaderAppEntry(labelAll));
            }
            // Each addAll at index 0 prepends, so inserting in reverse order leaves starred on
            // top, then recently cloned, recently modified and all apps.
            allApps.addAll(0, recentlyModified);
            allApps.addAll(0, recentlyCloned);
            allApps.addAll(0, starred);
            // Adapter and fragment state are touched only in the posted task; if the fragment was
            // detached meanwhile, the list is dropped.
            fragment.mHandler.post(() -> {
                try {
                    if (fragment.isAdded()) {
                        fragment.mAdapter.clear();
                        fragment.mAdapter.addAll(allApps);
                        fragment.recallScrollPosition();
                        fragment.preselectFirstItem();
                        if (callback != null) {
                            callback.run();
                        }
                    }
                } catch (Exception ignored) {

                }
                // Cleared whether the adapter update succeeded or the fragment was still added, so
                // the flag set by updateData never stays set after this path.
                fragment.mUpdating = false;
            });
        } catch (Exception e) {
            LogUtils.logWarning(OriginalApksMasterFragment.TAG, e);
            // The error path clears the flag itself because the posted task that normally does so
            // is never queued.
            fragment.mUpdating = false;
        }
    }

    // newest first
    public static int compareByTimestamp(AppEntry lhs, AppEntry rhs) {
        // Both arguments must be TimestampedAppEntry instances; any other entry type throws
        // ClassCastException here.
        long lTime = ((AppEntry.TimestampedAppEntry) lhs).extra;
        long rTime = ((AppEntry.TimestampedAppEntry) rhs).extra;
        return (int) (rTime - lTime);
    }
}
