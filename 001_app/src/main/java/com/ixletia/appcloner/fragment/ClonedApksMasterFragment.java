/*
 * Lists the APK files in the app's private files directory as cloned apps and lets the user
 * install, delete, revert, save, share or report them. updateData reads the .apk files on a
 * background thread. It turns them into AppEntry objects through getApplicationInfoHolders, which
 * caches them in two static fields keyed by the file collection, moves entries with a timestamp
 * change into a pending-install section, and posts the merged list to the adapter on mHandler.
 * Single items reach actions through showPopupMenu, and several selected items through the
 * action-mode controller built in the constructor. Broadcasts reaching onUpdateData clear the
 * cache, may delete an APK whose package was just installed, then reload.
 */
package com.ixletia.appcloner.fragment;

import app.common.widget.menu.ActionMenu;

import app.cloner.icon.LogUtils;
import app.clone.ui.ApkExportFragment;
import app.core.AppEntry;
import app.core.CloneUtils;
import app.core.util.UiUtils;
import app.core2.AppUtils;
import app.core2.MultiSelectController;
import app.core2.PackageUtils;
import app.dialog.TestAppDialog;
import app.feature.UnlockFullVersionFeature;
import app.install.AppInstaller;
import app.purchase.PurchaseManager;
import app.update.UpdateHelper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixletia.appcloner.AppIssues;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.ui.ProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ClonedApksMasterFragment extends ApkExportFragment {
    public static final String TAG = ClonedApksMasterFragment.class.getSimpleName();

    /**
     * Holds the entries built from sCachedApkFiles and is only reused while sCachedApkFiles equals
     * the current file listing; both fields are read and written under the class lock.
     */
    public static List<AppEntry> sCachedApplicationInfoHolders;
    public static Collection<File> sCachedApkFiles;

    public ClonedApksMasterFragment() {
        // Header rows cannot be selected, and the selected items drive the bulk delete, install,
        // save, select-matching and share actions.
        mActionModeHelper = new MultiSelectController<AppEntry>() {
            public Menu menu;

            @Override
            public boolean onCreateActionMode(MenuInflater inflater, Menu menu) {
                // Kept so onSelectionChanged can toggle the install item, which needs the action
                // mode to have been created first.
                this.menu = menu;
                inflater.inflate(R.menu.r, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.dup_0x7f0a007b: {
                        onDelete(selectedItems);
                        return true;
                    }
                    case R.id.dup_0x7f0a00cf: {
                        onInstall(selectedItems, null, false);
                        return true;
                    }
                    case R.id.dup_0x7f0a014b: {
                        onSave(selectedItems);
                        return true;
                    }
                    case R.id.dup_0x7f0a016c: {
                        selectMatching();
                        return true;
                    }
                    case R.id.dup_0x7f0a0173: {
                        onShare(selectedItems);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean matchesItem(AppEntry item) {
                return !(item instanceof AppEntry.HeaderAppEntry);
            }

            @Override
            public void onSelectionChanged() {
                Context context = getContext();
                boolean hasUpdatedTimestamp = false;
                for (AppEntry item : selectedItems) {
                    // The install action is shown only if at least one selected entry has a
                    // timestamp change, because the bulk install skips entries without one; two
                    // selected unchanged entries hide it.
                    if (item.hasTimestampChange(context)) {
                        hasUpdatedTimestamp = true;
                        break;
                    }
                }

                menu.findItem(R.id.dup_0x7f0a00cf).setVisible(hasUpdatedTimestamp);
                notifyDataSetChanged();
            }
        };
    }
    
    /**
     * Nulling only the file key is enough: apkFiles.equals(null) is false, so the next
     * getApplicationInfoHolders call rebuilds the entries.
     */
    public static synchronized void clearCache() {
        sCachedApkFiles = null;
    }

    /**
     * Deletes each entry's APK, its extracted clone directory when the package is not installed,
     * and its backup APK, then reloads the list. It does nothing while the fragment is detached,
     * because it needs the activity.
     */
    private void delete(Collection<AppEntry> selectedItems) {
        if (!this.isAdded()) {
            return;
        }
        
        for (AppEntry entry : selectedItems) {
            ApplicationInfo applicationInfo = entry.getApplicationInfo(getContext());
            String publicSourceDir = applicationInfo.publicSourceDir;
            File apkFile = new File(publicSourceDir);
            if (apkFile.exists()) {
                // Extracted data is removed only after the APK itself is gone, and only when no
                // installed package still uses it.
                if (apkFile.delete()) {
                    try {
                        // Delete extracted app data, if app is not installed.
                        String packageName = applicationInfo.packageName;
                        boolean installed = PackageUtils.isPackageInstalled(getActivity(), packageName);
                        if (!installed) {
                            File cloneDir = CloneUtils.getCloneDir(packageName);
                            if (cloneDir.exists()) {
                                FileUtils.deleteDirectory(cloneDir);
                            }
                        }
                    } catch (Exception e) {
                        // A failure here only shows a snackbar; the detail reset and backup
                        // deletion below still run.
                        LogUtils.logWarning(TAG, e);
                        UiUtils.showSnackbar(this.getActivity(), R.string.dup_0x7f12043d, true);
                    }

                    // Clear details, if selected.
                    AppEntry selectedEntry = (AppEntry) mMasterDetailFragment.selectedItem;
                    ApplicationInfo selectedApplicationInfo = selectedEntry == null ?
                            null : selectedEntry.getApplicationInfo(mMasterDetailFragment.getContext());
                    // Compares the deleted entry with the one shown in the detail pane, so the
                    // pane does not keep showing an APK that no longer exists.
                    if (applicationInfo.equals(selectedApplicationInfo)) {
                        mMasterDetailFragment.reset();
                    }
                } else {
                    UiUtils.showSnackbar(this.getActivity(), R.string.dup_0x7f120150, true);
                }
            }

            // Delete original APK backup.
            File backupApkFile = entry.getBackupApk();
            if (backupApkFile != null) {
                if (backupApkFile.delete()) {
                    LogUtils.logInfo(TAG, "delete; deleted backupFile: " + backupApkFile);
                }
            }
        }

        // The file listing now differs from the cached collection, so the reload rebuilds the
        // entries.
        updateData();
    }

    /**
     * Parses each APK with getPackageArchiveInfo and wraps it in an AppEntry whose popup routes to
     * showPopupMenu, or returns the cached list when apkFiles equals the cached collection. It
     * runs on updateData's worker thread, and the class lock keeps concurrent reloads and
     * clearCache from interleaving. Without an activity it returns an empty list and leaves the
     * cache untouched.
     */
    @NonNull
    private List<AppEntry> getApplicationInfoHolders(Collection<File> apkFiles) {
        List<AppEntry> applicationInfoHolders;
        // Check if data is cached
        synchronized (ClonedApksMasterFragment.class) {
            if (apkFiles.equals(sCachedApkFiles)) {
                applicationInfoHolders = sCachedApplicationInfoHolders;
                return applicationInfoHolders;
            }

            applicationInfoHolders = new ArrayList<>();
            ContextWrapper contextWrapper = (ContextWrapper) getActivity();
            if (contextWrapper != null) {
                PackageManager packageManager = contextWrapper.getPackageManager();
                for (File file : apkFiles) {
                    String filepath = file.getPath();
                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filepath, PackageManager.GET_META_DATA);
                    if (packageInfo == null) {
                        continue; // app could not be parsed
                    }

                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // The label defaults to the package name and is replaced by the
                    // "com.ixletia.appcloner.name" meta-data only when that value is non-empty.
                    applicationInfo.name = applicationInfo.packageName;

                    Bundle metaData = packageInfo.applicationInfo.metaData;
                    if (metaData != null) {
                        String name = metaData.getString("com.ixletia.appcloner.name");
                        if (name != null && name.length() > 0) {
                            applicationInfo.name = name;
                        }
                    }

                    // getPackageArchiveInfo does not fill in these paths; delete and onInstall
                    // read publicSourceDir to find this file.
                    applicationInfo.sourceDir = filepath;
                    applicationInfo.publicSourceDir = filepath;

                    int versionCode = getVersionCode(packageInfo);
                    String versionName = packageInfo.versionName;

                    // The anonymous subclass ties the entry's popup to this fragment, so showing
                    // it opens showPopupMenu's ActionMenu.
                    AppEntry applicationInfoHolder = new AppEntry(applicationInfo, versionCode, versionName) {
                        @Override
                        public PopupMenu createPopupMenu(View view, MainActivity mainActivity) {
                            return getPopupMenu(view, mainActivity, this);
                        }
                    };
                    // Icon
                    applicationInfoHolder.icon = PackageUtils.loadApkIcon(contextWrapper, file, mIconSize);
                    applicationInfoHolders.add(applicationInfoHolder);
                }

                // The cache is written only when an activity was available, keyed by the exact
                // collection passed in.
                sCachedApkFiles = apkFiles;
                sCachedApplicationInfoHolders = applicationInfoHolders;
            }
        }
        return applicationInfoHolders;
    }

    @NonNull
    private PopupMenu getPopupMenu(View view, MainActivity mainActivity, AppEntry entry) {
        // The returned PopupMenu gets no items here; its show() is overridden to display the
        // ActionMenu built by showPopupMenu instead.
        return new PopupMenu(mainActivity, view) {
            @Override
            public void show() {
                showPopupMenu(view, entry);
            }
        };
    }

    /**
     * Called for each update broadcast. Only an installed-applications cache change with action
     * added or replaced, with the delete-after-install setting on, deletes the matching listed
     * APK, and an app whose meta-data flags a safe update keeps its APK. Any exception is logged
     * and ignored.
     */
    private void maybeDeleteClonedApk(Intent intent) {
        try {
            String actionData = intent.getAction();
            if ("util.ACTION_INSTALLED_APPLICATIONS_CACHE_CHANGED".equals(actionData)) {
                String packageName = intent.getStringExtra("package_name");
                String action = intent.getStringExtra("action");
                LogUtils.logInfo(TAG, "maybeDeleteClonedApk; packageName: " + packageName
                        + ", action: " + action);
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                        || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                    // If successfully installed a cloned app, delete the APK, if setting is enabled.
                    boolean shouldDelete = AppInstaller.shouldDeleteApkAfterInstall(getContext());
                    if (shouldDelete) {
                        // Check if this is a safe update and do NOT delete APK, if this is the case.
                        Bundle appMetaData = PackageUtils.getAppMetaData(getContext(), packageName);
                        if (appMetaData != null) {
                            boolean safeUpdate = appMetaData.getBoolean("com.ixletia.appcloner.safeUpdate");
                            if (safeUpdate) {
                                LogUtils.logInfo(TAG, "maybeDeleteClonedApk; this is a safe update; not deleting APK");
                                return;
                            }
                        }

                        // Delete cloned APK.
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            AppEntry appEntry = mAdapter.getItem(i);
                            if (appEntry != null
                                    && packageName.equals(appEntry.packageName)) {
                                // Delete APK.
                                delete(Collections.singleton(appEntry));
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    /**
     * Confirms before deleting; title and message choose the singular or plural string by the
     * count after MyMasterFragment.removeDuplicates.
     */
    private void onDelete(final Collection<AppEntry> selectedItems) {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        MyMasterFragment.removeDuplicates(selectedItems);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(selectedItems.size() == 1 ? R.string.dup_0x7f12014f : R.string.dup_0x7f120152)
                .setMessage(selectedItems.size() == 1 ? R.string.dup_0x7f12014e : R.string.dup_0x7f120151)
                .setPositiveButton(R.string.dup_0x7f120300, (dialog, which) -> ClonedApksMasterFragment.this.delete(selectedItems))
                .setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * With confirm true, a dialog lets the user either run UpdateHelper's update prompt for this
     * entry or install the APK as it is through the collection overload. With confirm false it
     * installs directly. The popup and pending rows pass entry.hasUpdate as confirm.
     */
    private void onInstall(@NonNull final AppEntry selectedItem, @Nullable final ProgressButton button, boolean confirm) {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        // Confirm update, if item has update.
        if (confirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.dup_0x7f1202b1)
                    .setMessage(R.string.dup_0x7f1202b0)
                    .setPositiveButton(R.string.dup_0x7f12038a, (dialog, which) -> {
                        // The dialog can outlive the fragment, so the positive action returns
                        // early when detached.
                        if (!ClonedApksMasterFragment.this.isAdded()) {
                            return;
                        }
                        final FragmentActivity activity2 = ClonedApksMasterFragment.this.getActivity();
                        Collection selectedItems = Collections.singleton(selectedItem);
                        new UpdateHelper(activity2, selectedItems, false).promptUpdate();
                    })
                    .setNegativeButton(R.string.dup_0x7f12032b, (dialog, which) -> ClonedApksMasterFragment.this.onInstall(Collections.singletonList(selectedItem), button, false));
            builder.show();
        }
        // Install directly, if item does not have an update.
        else {
            onInstall(Collections.singletonList(selectedItem), button, false);
        }
    }

    /**
     * Installs the APK files of the entries that have a timestamp change, or of every given entry
     * when reinstallAll is true. The optional button shows progress until AppInstaller calls back,
     * then is hidden 500 ms later on mHandler.
     */
    private void onInstall(@NonNull Collection<AppEntry> selectedItems, @Nullable final ProgressButton button, boolean reinstallAll) {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        if (button != null) {
            button.setProgressBarVisible(true);
        }

        MyMasterFragment.removeDuplicates(selectedItems);
        List<File> apkFiles = new ArrayList<>();
        for (AppEntry entry : selectedItems) {
            // Check if timestamp has actually changed.
            if (reinstallAll || entry.hasTimestampChange(activity)) {
                ApplicationInfo applicationInfo = entry.getApplicationInfo(activity);
                String publicSourceDir = applicationInfo.publicSourceDir;
                File file = new File(publicSourceDir);
                apkFiles.add(file);
            }
        }

        AppInstaller.installApks(activity, apkFiles, true, () -> mHandler.postDelayed(() -> {
            if (button != null) {
                try {
                    // The button may no longer be usable by then, so failures are ignored.
                    button.setProgressBarVisible(false);
                } catch (Exception ignore) {
                }
            }
        }, 500));
    }

    /**
     * Hands the APK's ApplicationInfo to AppIssues; any failure shows a toast and is logged.
     */
    private void onReportAppIssue(ApplicationInfo applicationInfo) {
        try {
            FragmentActivity activity = getActivity();
            AppIssues appIssues = AppIssues.getInstance(activity);
            appIssues.onReportIssue(activity, applicationInfo);
        } catch (Exception e) {
            AppUtils.showToastRes(R.string.dup_0x7f1202c8);
            LogUtils.logWarning(TAG, e);
        }
    }

    /**
     * Builds the per-item ActionMenu: install only when the timestamp changed, report issue, and
     * open settings only in single-pane mode. Revert appears only with no pending install and an
     * existing backup, then save, share and delete, and extract-original when the clone bundles
     * that app. An exception while building is logged, and no menu is shown.
     */
    private void showPopupMenu(View view, AppEntry entry) {
        try {
            Context context = view.getContext();
            final ApplicationInfo applicationInfo = entry.getApplicationInfo(context);
            final boolean hasUpdate = entry.hasTimestampChange(context);
            boolean twoPane = mMasterDetailFragment.isTwoPane();
            ActionMenu popupMenu = new ActionMenu(context);

            popupMenu.addSection(R.string.dup_0x7f1204b0);
            if (hasUpdate) {
                // Confirmation is asked only when entry.hasUpdate is true; a timestamp change
                // alone just offers the install.
                popupMenu.addItem(R.drawable.ic_file_download_black_24dp, R.string.dup_0x7f120329, () -> ClonedApksMasterFragment.this.onInstall(entry, null, entry.hasUpdate(context)));
            }
            popupMenu.addItem(R.drawable.ic_bug_report_black_24dp, R.string.dup_0x7f1202c9, () -> ClonedApksMasterFragment.this.onReportAppIssue(applicationInfo));
            if (!twoPane) {
                // After 100 ms it calls the superclass click, which opens the item and does not go
                // back through this class's popup-showing override.
                popupMenu.addItem(R.drawable.ic_settings_black_24dp, R.string.dup_0x7f12054c, () -> mHandler.postDelayed(() -> ClonedApksMasterFragment.super.onListItemClick(view, entry), 100));
            }

            if (!hasUpdate && entry.getBackupApk() != null) {
                popupMenu.addSection(R.string.dup_0x7f120056);
                popupMenu.addItem(R.drawable.ic_file_undo_black_24dp, R.string.dup_0x7f120053, () -> ClonedApksMasterFragment.this.onRevert(Collections.singleton(entry)));
            }

            popupMenu.addSection(R.string.dup_0x7f1204ae);
            popupMenu.addItem(R.drawable.ic_save_black_24dp, R.string.dup_0x7f12035f, () -> ClonedApksMasterFragment.this.onSave(Collections.singleton(entry)));
            popupMenu.addItem(R.drawable.ic_share_black_24dp, R.string.dup_0x7f120372, () -> ClonedApksMasterFragment.this.onShare(Collections.singleton(entry)));
            popupMenu.addItem(R.drawable.ic_delete_black_24dp, R.string.dup_0x7f120300, () -> ClonedApksMasterFragment.this.onDelete(Collections.singleton(entry)));

            if (entry.bundleOriginalApp) {
                // Offer extracting the original app bundled with the clone.
                popupMenu.addSection(0);
                popupMenu.addItem(R.drawable.ic_content_save_move_black, R.string.dup_0x7f1200cd, () -> ClonedApksMasterFragment.this.onExtractOriginalApp(entry));
            }

            popupMenu.show(view);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    @Override
    public int getEmptyViewResId() {
        return R.layout.dup_0x7f0d0058;
    }

    /**
     * Both actions reach onUpdateData; the installed-applications one is also the action
     * maybeDeleteClonedApk checks.
     */
    @Override
    public IntentFilter getUpdateReceiverIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixletia.appcloner.ACTION_CLONE_SUCCESS");
        intentFilter.addAction("util.ACTION_INSTALLED_APPLICATIONS_CACHE_CHANGED");
        return intentFilter;
    }

    /**
     * A "com.ixletia.appcloner.versionCode" meta-data value wins over the package version. For
     * example, meta-data 42 returns 42. Because -1 marks the value as absent, a stored -1 falls
     * back to packageInfo.versionCode.
     */
    public int getVersionCode(PackageInfo packageInfo) {
        try {
            // Parse clone app version code from metadata.
            if (packageInfo.applicationInfo != null
                    && packageInfo.applicationInfo.metaData != null) {
                int versionCode = packageInfo.applicationInfo.metaData.getInt("com.ixletia.appcloner.versionCode", -1);
                if (versionCode != -1) {
                    return versionCode;
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }

        // Also reached when the meta-data is missing or reading it throws.
        return packageInfo.versionCode;
    }

    @Override
    public void onListItemClick(View itemView, AppEntry selectedItem) {
        // In two-pane mode, open the item directly instead of showing the popup menu.
        if (mMasterDetailFragment.isTwoPane()) {
            super.onListItemClick(itemView, selectedItem);
            return;
        }

        // In single-pane mode the popup is anchored on the row's action button rather than the
        // whole row.
        View anchorView = itemView.findViewById(R.id.button_apps_item_actions);
        showPopupMenu(anchorView, selectedItem);
    }

    /**
     * Restores each entry's backup by deleting the current APK and renaming the backup to its
     * name, then reloads and offers to reinstall the restored entries. Entries without a backup
     * are skipped, and a failed delete or rename is logged and leaves that entry out of the
     * reinstall.
     */
    public void onRevert(@NonNull Collection<AppEntry> selectedItems) {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        List<AppEntry> revertedAppEntries = new ArrayList<>();
        for (AppEntry entry : selectedItems) {
            File backupFile = entry.getBackupApk();
            if (backupFile != null) {
                File dir = backupFile.getParentFile();
                // For example, backup "x.apk.bak" gives "x.apk" in the same directory; replace
                // removes every ".bak" in the name.
                String filename = backupFile.getName().replace(".bak", "");
                File apkFile = new File(dir, filename);
                LogUtils.logInfo(TAG, "onRevert; backupFile: " + backupFile + ", apkFile: " + apkFile);
                if (apkFile.delete()) {
                    if (backupFile.renameTo(apkFile)) {
                        revertedAppEntries.add(entry);
                    } else {
                        LogUtils.logWarnMessage(TAG, "onRevert; failed to rename file;" +
                                " backupFile: " + backupFile + ", apkFile: " + apkFile);
                    }
                } else {
                    LogUtils.logWarnMessage(TAG, "onRevert; failed to delete file; apkFile: " + apkFile);
                }
            }
        }

        // The restored files keep the same paths, so the listing would equal the cached
        // collection; clearing the cache forces them to be parsed again.
        clearCache();
        updateData();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.dup_0x7f12006b)
                .setMessage(R.string.dup_0x7f12006a)
                .setPositiveButton(R.string.dup_0x7f120299, (dialog, which)
                        -> ClonedApksMasterFragment.this.onInstall(revertedAppEntries, null, true))
                .setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Without the full-version purchase a TestAppDialog is shown and nothing is saved; otherwise
     * the superclass export runs.
     */
    @Override
    public void onSave(Collection<AppEntry> selectedItems) {
        // Show confirmation alert dialog, if user has NOT purchased full version.
        MainActivity activity = (MainActivity) this.getActivity();
        if (activity == null) {
            return;
        }

        PurchaseManager purchaseManager = PurchaseManager.getInstance(activity);
        if (!purchaseManager.isPurchasedClass(UnlockFullVersionFeature.class, false)) {
            TestAppDialog testAppDialog = new TestAppDialog(activity, R.string.dup_0x7f12035f, R.string.dup_0x7f12045b, null);
            testAppDialog.show();
            return;
        }

        super.onSave(selectedItems);
    }

    /**
     * Same purchase gate as onSave, applied to sharing.
     */
    @Override
    public void onShare(Collection<AppEntry> selectedItems) {
        // Show confirmation alert dialog, if user has NOT purchased full version.
        MainActivity activity = (MainActivity) this.getActivity();
        if (activity == null) {
            return;
        }

        PurchaseManager purchaseManager = PurchaseManager.getInstance(activity);
        if (!purchaseManager.isPurchasedClass(UnlockFullVersionFeature.class, false)) {
            TestAppDialog testAppDialog = new TestAppDialog(activity, R.string.dup_0x7f120372, R.string.dup_0x7f12045b, null);
            testAppDialog.show();
            return;
        }

        super.onShare(selectedItems);
    }

    /**
     * The order matters: the cache is dropped, then an APK may be deleted (delete calls updateData
     * itself), then the superclass handles the intent.
     */
    @Override
    public void onUpdateData(Intent intent) {
        clearCache();
        maybeDeleteClonedApk(intent);
        super.onUpdateData(intent);
    }

    /**
     * Ends action mode, empties the adapter and rebuilds the rows on a new thread. A
     * pending-install header and ClonedAppEntry copies for entries with a timestamp change come
     * first, then a header and every APK entry, sorted. The result is applied on mHandler only if
     * the fragment is still attached, and mUpdating stays true until then or until the worker
     * fails.
     */
    @Override
    public void updateData() {
        super.updateData();
        // Finish action mode before reloading the list.
        if (this.mActionModeHelper != null) {
            this.mActionModeHelper.finishActionMode();
        }

        if (mAdapter != null) {
            rememberScrollPosition();
            mUpdating = true;
            // Cleared at once so stale rows disappear while the worker reloads.
            mAdapter.clear();
            new Thread() {
                @Override
                public void run() {
                    try {
                        Context context = getContext();

                        List<AppEntry> installApplicationInfoHolders = new ArrayList<>();
                        List<AppEntry> allApplicationInfoHolders = new ArrayList<>();
                        // A non-recursive listing of *.apk in the files directory; this collection
                        // is the cache key.
                        Collection<File> apkFiles = FileUtils.listFiles(context.getFilesDir(), new String[]{"apk"}, false);
                        List<AppEntry> applicationInfoHolders = getApplicationInfoHolders(apkFiles);

                        for (final AppEntry entry : applicationInfoHolders) {
                            allApplicationInfoHolders.add(entry);
                            if (entry.hasTimestampChange(context)) {
                                // Pending entries appear twice: here with an install subtitle and
                                // click action, and again in the full list below.
                                AppEntry appEntry = new AppEntry.ClonedAppEntry(entry) {
                                    @Override
                                    public String getSubtitle() {
                                        return (String) context.getString(R.string.dup_0x7f120329);
                                    }

                                    @Override
                                    public void onClick(View view) {
                                        ClonedApksMasterFragment.this.onInstall(entry, (ProgressButton) view, entry.hasUpdate(context));
                                    }
                                };
                                installApplicationInfoHolders.add(appEntry);
                            }
                        }

                        ((MainActivity) getActivity()).setClonedApksCount(installApplicationInfoHolders.size());
                        if (!installApplicationInfoHolders.isEmpty()) {
                            Collections.sort(installApplicationInfoHolders);
                            String title = (String) context.getString(R.string.dup_0x7f12024d);
                            final List<AppEntry> finalInstallApplicationInfoHolders = installApplicationInfoHolders;
                            final Context finalContext = context;
                            // The header is inserted after sorting so sorting cannot move it; it
                            // is selectable, and clicking it runs the bulk install with
                            // reinstallAll false.
                            installApplicationInfoHolders.add(0, new AppEntry.HeaderAppEntry(title) {
                                @Override
                                public String getSubtitle() {
                                    return (String) finalContext.getString(R.string.dup_0x7f12032a);
                                }

                                @Override
                                public boolean isSelectable() {
                                    return true;
                                }

                                @Override
                                public void onClick(View view) {
                                    ClonedApksMasterFragment.this.onInstall(finalInstallApplicationInfoHolders, (ProgressButton) view, false);
                                }
                            });
                        }
                        if (!allApplicationInfoHolders.isEmpty()) {
                            Collections.sort(allApplicationInfoHolders);
                            String title = (String) context.getString(R.string.dup_0x7f1202e0);
                            allApplicationInfoHolders.add(0, new AppEntry.HeaderAppEntry(title));
                        }

                        // The pending section goes ahead of the full list; two pending out of five
                        // APKs give 1 + 2 + 1 + 5 = 9 rows.
                        allApplicationInfoHolders.addAll(0, installApplicationInfoHolders);
                        // Adapter changes happen on the main thread, and the isAdded check drops
                        // the result if the fragment detached in the meantime.
                        mHandler.post(() -> {
                            try {
                                if (ClonedApksMasterFragment.this.isAdded()) {
                                    mAdapter.clear();
                                    mAdapter.addAll(allApplicationInfoHolders);
                                    recallScrollPosition();
                                    preselectFirstItem();
                                }
                            } catch (Exception ignore) {
                            }

                            // Reset even when applying the rows threw, so later reloads are not
                            // blocked.
                            mUpdating = false;
                        });
                    } catch (Exception e) {
                        LogUtils.logWarning(TAG, e);
                        mUpdating = false;
                    }
                }
            }.start();
        }
    }
}
