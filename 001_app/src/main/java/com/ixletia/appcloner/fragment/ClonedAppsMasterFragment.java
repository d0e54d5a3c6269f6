/*
 * Builds the list of installed clones and the action menu shown for each one. getAllApps scans
 * installed packages and keeps those whose manifest metadata names an original package and that
 * are not flagged hidden. It groups them into starred, updatable, recently installed (the newest
 * five) and all-apps sections, and each section is led by a header row. Menu actions either prompt
 * an update through UpdateHelper, open a tool activity that returns a result, or run a data export
 * or import through an AppAction. The fields mAppDataHelper and mLastApplicationInfoHolder carry
 * state from those launches to onActivityResult, which passes a data result to the helper or
 * updates the clone whose tool was last opened.
 */
package com.ixletia.appcloner.fragment;

import app.core.AppEntry;
import app.dialog.AppInfoDialog;
import app.dialog.TestAppDialog;
import app.cloner.icon.AppAction;
import app.cloner.icon.LogUtils;
import app.purchase.PurchaseManager;
import app.feature.UnlockFullVersionFeature;
import app.clone.ui.AppListFragment;
import app.clone.ui.DataDialogAction;
import app.clone.ui.DataPathUpdateAction;
import app.update.UpdateHelper;
import app.core.util.UiUtils;
import app.common.widget.menu.ActionMenu;
import app.core2.MultiSelectController;
import app.core2.PackageUtils;
import app.settings.DontAskAgainDialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.FileAccessMonitorActivity;
import com.ixletia.appcloner.activity.LayoutInspectorActivity;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.activity.ManageBlockedHostsActivity;
import com.ixletia.appcloner.activity.PreferencesEditorActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ClonedAppsMasterFragment extends AppListFragment {
    /**
     * onActivityResult passes results with this request code to mAppDataHelper, but only while one
     * is pending.
     */
    public static final int REQUEST_CODE_EXPORT_IMPORT_APP_DATA = 1;
    /**
     * Request code shared by the tool activities opened from the menu; a result of
     * RESULT_UPDATE_REQUIRED under it starts an update of mLastApplicationInfoHolder.
     */
    public static final int REQUEST_CODE_UPDATE_REQUIRED = 2;

    public static final String FILE_EXTENSION_APP_DATA = "data";

    public static final int RESULT_UPDATE_REQUIRED = 1;

    /**
     * Pending export or import action, set when a data action is started and cleared once
     * onActivityResult has handed it the result, so a later result with the same code finds null
     * and is ignored.
     */
    public AppAction mAppDataHelper;
    public static final String TAG = ClonedAppsMasterFragment.class.getSimpleName();
    /**
     * Entry whose tool activity was opened last; onActivityResult reads it to know which clone to
     * update.
     */
    public AppEntry mLastApplicationInfoHolder;

    public ClonedAppsMasterFragment() {
        // Selection controller for the list: header rows can't be selected, and the action bar
        // offers save, update, select matching and share over the selected entries.
        mActionModeHelper = new MultiSelectController() {
            private Menu menu;

            @Override
            public boolean matchesItem(Object item) {
                // Headers are excluded so that bulk actions only ever receive real app entries.
                return !(item instanceof AppEntry.HeaderAppEntry);
            }

            @Override
            public boolean onCreateActionMode(MenuInflater inflater, Menu menu) {
                // The menu is kept so onSelectionChanged can reach the update item, which relies
                // on onCreateActionMode having run before any selection change.
                this.menu = menu;
                inflater.inflate(R.menu.selected_applications_actions, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.save:
                        onSave(selectedItems);
                        return true;
                    case R.id.update:
                        onUpdate(selectedItems, false);
                        return true;
                    case R.id.select_matching:
                        selectMatching();
                        return true;
                    case R.id.share:
                        onShare(selectedItems);
                        return true;

                    default:
                        return false;
                }
            }

            @Override
            public void onSelectionChanged() {
                // The update item is made visible on every selection change, then the list is
                // redrawn so rows show their new selection state.
                MenuItem updateMenuItem = menu.findItem(R.id.update);
                updateMenuItem.setVisible(true);

                notifyDataSetChanged();
            }
        };
    }

    // Newest first
    public static int compareByInstallTime(AppEntry ai1, AppEntry ai2) {
        // Both entries are cast to NumberedAppEntry, so this comparator is only valid for lists of
        // those; extra holds the install timestamp. The arguments are swapped in Long.compare to
        // sort descending: for extras 200 and 100, compare(200-entry, 100-entry) is negative, so
        // 200 comes first.
        long l1 = ((AppEntry.NumberedAppEntry) ai1).extra;
        long l2 = ((AppEntry.NumberedAppEntry) ai2).extra;
        return Long.compare(l2, l1);
    }

    @NonNull
    private PopupMenu getPopupMenu(View view, MainActivity mainActivity, AppEntry entry) {
        // PopupMenu subclass whose show() is replaced by showPopupMenu, so a caller that shows the
        // returned menu gets the ActionMenu for this entry and not the PopupMenu's own items.
        return new PopupMenu(mainActivity, view) {
            @Override
            public void show() {
                showPopupMenu(view, entry);
            }
        };
    }

    /**
     * After a dont-ask-again notice, export requires the full-version purchase; without it an
     * upgrade dialog is shown and nothing else happens. With it, a DataPathUpdateAction for the
     * clone is stored in mAppDataHelper so onActivityResult can deliver its result, and the export
     * starts under the app's name. A failure is logged and shown in a snackbar.
     */
    private void onExportAppData(ApplicationInfo clonedAi) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null)
            return;

        Context context = getActivity();
        DontAskAgainDialog dialog = new DontAskAgainDialog(context, "export_import_app_data_info", R.string.export_import_app_data_info_dlg_msg);
        dialog.setTitle(R.string.export_app_data);
        dialog.setMessage(R.string.export_app_data_info_dlg_msg);
        dialog.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            PurchaseManager purchaseManager = PurchaseManager.getInstance(mainActivity);
            Class<UnlockFullVersionFeature> purchaseClass = UnlockFullVersionFeature.class;
            boolean purchased = purchaseManager.isPurchasedClass(purchaseClass, false);
            if (!purchased) {
                new TestAppDialog(mainActivity, R.string.export_app_data, R.string.upgrade_main_reason_main, null).show();
                return;
            }

            MainActivity mainActivity1 = (MainActivity) getActivity();
            mAppDataHelper = new DataPathUpdateAction(this, mainActivity1, clonedAi, clonedAi);
            AppAction appDataHelper = mAppDataHelper;
            if (appDataHelper.canStart()) {
                try {
                    appDataHelper.mode = AppAction.Mode.EXPORT;
                    appDataHelper.exportData(appDataHelper.appInfo.name);
                } catch (Exception e) {
                    LogUtils.logWarning("a.b.a.n1.e0", e);
                    UiUtils.showSnackbar(appDataHelper.activity, R.string.app_data_error, true);
                }
            }
        }).show();
    }

    /**
     * Remembers the entry and opens the file access monitor for its package under
     * REQUEST_CODE_UPDATE_REQUIRED, so a RESULT_UPDATE_REQUIRED result updates this clone.
     */
    private void onFileAccessMonitor(AppEntry entry) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null)
            return;

        mLastApplicationInfoHolder = entry;

        Intent myIntent = new Intent(mainActivity, FileAccessMonitorActivity.class);
        myIntent.putExtra("package_name", entry.packageName);
        startActivityForResult(myIntent, REQUEST_CODE_UPDATE_REQUIRED);
    }

    /**
     * Shows the clone's package, versions and sizes in AppInfoDialog, which can copy them.
     */
    private void onShowAppInfo(AppEntry entry, ApplicationInfo ai) {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        new AppInfoDialog(activity, ai.publicSourceDir, entry.getLabel(activity), true, ai.packageName,
                PackageUtils.getVersionName(activity, ai.packageName), getVersionCode(ai)).show();
    }

    /**
     * Same notice, purchase check and error handling as export, but it builds a DataDialogAction
     * in IMPORT mode and calls importData without a name.
     */
    private void onImportAppData(ApplicationInfo clonedAi) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null)
            return;

        Context context = getActivity();
        DontAskAgainDialog dialog = new DontAskAgainDialog(context, "export_import_app_data_info", R.string.export_import_app_data_info_dlg_msg);
        dialog.setTitle(R.string.import_app_data);
        dialog.setMessage(R.string.export_app_data_info_dlg_msg);
        dialog.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            PurchaseManager purchaseManager = PurchaseManager.getInstance(mainActivity);
            Class<UnlockFullVersionFeature> purchaseClass = UnlockFullVersionFeature.class;
            boolean purchased = purchaseManager.isPurchasedClass(purchaseClass, false);
            if (!purchased) {
                new TestAppDialog(mainActivity, R.string.import_app_data, R.string.upgrade_main_reason_main, null).show();
                return;
            }

            MainActivity mainActivity1 = (MainActivity) getActivity();
            mAppDataHelper = new DataDialogAction(this, mainActivity1, clonedAi, clonedAi);
            AppAction appDataHelper = mAppDataHelper;
            if (appDataHelper.canStart()) {
                try {
                    appDataHelper.mode = AppAction.Mode.IMPORT;
                    appDataHelper.importData();
                } catch (Exception e) {
                    LogUtils.logWarning("a.b.a.n1.e0", e);
                    UiUtils.showSnackbar(appDataHelper.activity, R.string.app_data_error, true);
                }
            }
        }).show();
    }

    /**
     * Unlike the other tool launchers, this one checks the full-version purchase first; without it
     * only the upgrade dialog appears and mLastApplicationInfoHolder keeps its old value.
     */
    private void onLayoutInspector(AppEntry entry) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null)
            return;

        PurchaseManager purchaseManager = PurchaseManager.getInstance(mainActivity);
        Class<UnlockFullVersionFeature> purchaseClass = UnlockFullVersionFeature.class;
        boolean purchased = purchaseManager.isPurchasedClass(purchaseClass, false);
        if (!purchased) {
            new TestAppDialog(mainActivity, R.string.layout_inspector, R.string.upgrade_main_reason_main, "https://docs.example/layout-inspector/").show();
            return;
        }

        mLastApplicationInfoHolder = entry;

        Intent myIntent = new Intent(mainActivity, LayoutInspectorActivity.class);
        myIntent.putExtra("package_name", entry.packageName);
        startActivityForResult(myIntent, REQUEST_CODE_UPDATE_REQUIRED);
    }

    private void onManageBlockedHosts(AppEntry entry) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null)
            return;

        mLastApplicationInfoHolder = entry;

        Intent myIntent = new Intent(mainActivity, ManageBlockedHostsActivity.class);
        myIntent.putExtra("package_name", entry.packageName);
        startActivityForResult(myIntent, REQUEST_CODE_UPDATE_REQUIRED);
    }

    private void onPreferencesEditor(AppEntry entry) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null)
            return;

        mLastApplicationInfoHolder = entry;

        Intent myIntent = new Intent(mainActivity, PreferencesEditorActivity.class);
        myIntent.putExtra("package_name", entry.packageName);
        startActivityForResult(myIntent, REQUEST_CODE_UPDATE_REQUIRED);
    }

    /**
     * Updates one entry by wrapping it in a one-element list, without the hint.
     */
    private void onUpdate(AppEntry aInfo) {
        if (!isAdded())
            return;

        onUpdate(Collections.singletonList(aInfo), false);
    }

    /**
     * Removes duplicate entries from the collection, then lets UpdateHelper prompt for the rest;
     * does nothing once the fragment is detached.
     */
    private void onUpdate(Collection<AppEntry> entries, boolean showHint) {
        if (!isAdded())
            return;

        MyMasterFragment.removeDuplicates(entries);
        FragmentActivity context = getActivity();
        UpdateHelper helper = new UpdateHelper(context, entries, showHint);
        helper.promptUpdate();
    }

    /**
     * Builds the ActionMenu in sections: application, app data, tools, installation, an optional
     * section for extracting the original app, and a fallback update item. An exception anywhere,
     * for example while resolving the ApplicationInfo, is logged and no menu is shown.
     */
    private void showPopupMenu(View view, AppEntry aInfo) {
        try {
            Context context = view.getContext();
            ApplicationInfo ai = aInfo.getApplicationInfo(context);

            Integer cloneNumber = aInfo.cloneNumber;
            // A clone number of null or -1 hides both update items. When an update exists, it goes
            // at the top. If no update exists, Android P and later add the update item at the end
            // instead: clone number 2 with no pending update on API 28 gets only the bottom item.
            boolean showUpdateInAppMenu = cloneNumber != null && cloneNumber != -1 && aInfo.hasUpdate(context);
            boolean showLegacyUpdateInInstallationMenu = !showUpdateInAppMenu
                    && cloneNumber != null && cloneNumber != -1
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

            // In two-pane layout the details already show beside the list, so the properties item
            // is left out.
            boolean landscapeMode = mMasterDetailFragment.isTwoPane();

            ActionMenu menu = new ActionMenu(context);
            menu.addSection(R.string.application);
            if (showUpdateInAppMenu) {
                menu.addItem(R.drawable.ic_refresh_black_24dp, R.string.update, () -> onUpdate(aInfo));
            }
            menu.addItem(R.drawable.ic_open_in_new_black_24dp, R.string.open, () -> onLaunch(ai));
            menu.addItem(R.drawable.ic_clear_black_24dp, R.string.uninstall, () -> onUninstall(ai));
            menu.addItem(R.drawable.ic_info_outline_black_24dp, R.string.app_info, () -> onShowAppInfo(aInfo, ai));
            menu.addItem(R.drawable.ic_bug_report_black_24dp, R.string.report_issue, () -> onReportAppIssue(ai));
            if (!landscapeMode) {
                // Properties opens the detail view through the base list click, posted on mHandler
                // to run 100 ms later.
                menu.addItem(R.drawable.ic_settings_black_24dp, R.string.properties, () -> mHandler.postDelayed(() -> ClonedAppsMasterFragment.super.onListItemClick(view, aInfo), 100L));
            }

            // Marks the layout inspector entry as new in this version
            CharSequence layoutInspectorTitle = context.getString(R.string.layout_inspector);
            // The new-dot marker is added only when the app's own version name equals this exact
            // string.
            if ("1.5.25".equals(PackageUtils.getOwnVersionName(context))) {
                layoutInspectorTitle = UiUtils.appendNewDot(context, layoutInspectorTitle);
            }

            menu.addSection(R.string.app_data);
            menu.addItem(R.drawable.ic_export_black_24dp, R.string.export_app_data, () -> onExportAppData(ai));
            menu.addItem(R.drawable.ic_import_black_24dp, R.string.import_app_data, () -> onImportAppData(ai));

            menu.addSection(0);
            menu.addItem(R.drawable.ic_settings_applications_black_24dp, R.string.preferences_editor, () -> onPreferencesEditor(aInfo));
            menu.addItem(R.drawable.ic_security_network_black_24dp, R.string.manage_blocked_hosts, () -> onManageBlockedHosts(aInfo));
            menu.addItem(R.drawable.ic_file_eye_black_24dp, R.string.file_access_monitor, () -> onFileAccessMonitor(aInfo));
            menu.addItem(R.drawable.ic_file_tree, layoutInspectorTitle, () -> onLayoutInspector(aInfo), true);

            menu.addSection(R.string.installation);
            menu.addItem(R.drawable.ic_save_black_24dp, R.string.save, () -> onSave(Collections.singleton(aInfo)));
            menu.addItem(R.drawable.ic_share_black_24dp, R.string.share, () -> onShare(Collections.singleton(aInfo)));

            // Extraction is offered only for clones that bundle their original app.
            if (aInfo.bundleOriginalApp) {
                menu.addSection(0);

                menu.addItem(R.drawable.ic_content_save_move_black,
                        R.string.extract_original_app,
                        () -> onExtractOriginalApp(aInfo));
            }

            if (showLegacyUpdateInInstallationMenu) {
                menu.addSection(0);
                menu.addItem(R.drawable.ic_refresh_black_24dp, R.string.update, () -> onUpdate(aInfo));
            }

            menu.show(view);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    /**
     * Asks whether to update the given app; on confirm, and only if the fragment is still
     * attached, UpdateHelper prompts for that single ApplicationInfo with a null hint.
     */
    public final void showUpdateDialog(int titleRes, ApplicationInfo ai) {
        FragmentActivity context = getActivity();
        if (context == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleRes);
        builder.setMessage(R.string.adjusted_app_updated_msg);
        builder.setPositiveButton(R.string.update, (dialog, i) -> {
            if (!isAdded())
                return;

            FragmentActivity context1 = getActivity();
            List aiList = Collections.singletonList(ai);
            UpdateHelper helper = new UpdateHelper(context1, aiList, null);
            helper.promptUpdate();
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    @Override
    public List<AppEntry> getAllApps() {
        // Each qualifying package yields one base entry in allEntries and, where it applies,
        // wrapper entries for the updatable, starred and recent sections. The starred and recent
        // wrappers override createPopupMenu so the menu refers to the wrapper. A failure on one
        // package is logged and skips only that package.
        Context context = getContext();

        List<AppEntry> starredEntries = new ArrayList<>();
        List<AppEntry> updateableEntries = new ArrayList<>();
        List<AppEntry> recentlyInstalledEntries = new ArrayList<>();
        List<AppEntry> allEntries = new ArrayList<>();

        List<String> starredPackageNames = getStarredPackageNames(context);

        List<ApplicationInfo> installedApplications = getInstalledApplications();
        if (installedApplications != null) {
            PackageManager packageManager = context.getPackageManager();
            for (ApplicationInfo ai : installedApplications) {
                // The system package is never listed.
                if ("android".equals(ai.packageName))
                    continue;

                try {
                    Bundle metaData = ai.metaData;
                    // A package counts as a clone only if its metadata holds the original-package
                    // key; a missing bundle or key skips it.
                    if (metaData == null)
                        continue;

                    if (!metaData.containsKey("com.ixletia.appcloner.originalPackageName"))
                        continue;

                    // A missing hide flag reads as false, so the clone is listed.
                    boolean hiddenApp = metaData.getBoolean("com.ixletia.appcloner.hideFromClonedApps");
                    if (hiddenApp)
                        continue;

                    int versionCode = getVersionCode(ai);
                    AppEntry entry = new AppEntry(ai, versionCode, null) {
                        @Override
                        public PopupMenu createPopupMenu(View view, MainActivity mainActivity) {
                            return getPopupMenu(view, mainActivity, this);
                        }
                    };
                    allEntries.add(entry);
                    if (entry.hasUpdate(context)) {
                        // The updatable row shows the update string as its subtitle, and clicking
                        // it starts the update instead of opening the entry.
                        updateableEntries.add(new AppEntry.SelectedAppEntry(entry) {
                            @Override
                            public String getSubtitle() {
                                return (String) context.getString(R.string.update);
                            }

                            @Override
                            public void onClick(View view) {
                                onUpdate(entry);
                            }
                        });
                    }

                    if (starredPackageNames.contains(ai.packageName)) {
                        starredEntries.add(new AppEntry.HiddenAppEntry(entry) {
                            @Override
                            public PopupMenu createPopupMenu(View view, MainActivity mainActivity) {
                                return getPopupMenu(view, mainActivity, this);
                            }
                        });
                    }


                    // A null timestamp means the package does not count as recently installed.
                    Long packageInstallTime = getRecentlyInstalledTimestamp(packageManager, ai);
                    if (packageInstallTime != null) {
                        recentlyInstalledEntries.add(new AppEntry.NumberedAppEntry(entry, packageInstallTime) {
                            @Override
                            public PopupMenu createPopupMenu(View view, MainActivity mainActivity) {
                                return getPopupMenu(view, mainActivity, this);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }
            }

            MainActivity mainActivity = (MainActivity) getActivity();
            // The activity receives the number of updatable clones, counted before the header is
            // added.
            mainActivity.setClonedAppsCount(updateableEntries.size());

            if (!updateableEntries.isEmpty()) {
                Collections.sort(updateableEntries);

                String title = context.getString(R.string.updatable_apps);
                // This header can be selected, and its click updates all entries in the section
                // with showHint set to true.
                updateableEntries.add(0, new AppEntry.HeaderAppEntry(title) {
                    @Override
                    public String getSubtitle() {
                        return (String) context.getString(R.string.update_all);
                    }

                    @Override
                    public void onClick(View view) {
                        onUpdate(updateableEntries, true);
                    }

                    @Override
                    public boolean isSelectable() {
                        return true;
                    }
                });
            }

            if (!starredEntries.isEmpty()) {
                Collections.sort(starredEntries);

                String title = context.getString(R.string.starred_apps);
                starredEntries.add(0, new AppEntry.HeaderAppEntry(title));
            }

            if (!recentlyInstalledEntries.isEmpty()) {
                // Sorted newest first and cut to at most five, so eight recent installs keep the
                // five latest. The sublist is copied so that inserting the header does not go
                // through a view of the sorted list.
                Collections.sort(recentlyInstalledEntries, ClonedAppsMasterFragment::compareByInstallTime);
                recentlyInstalledEntries = recentlyInstalledEntries.subList(0, Math.min(5, recentlyInstalledEntries.size()));
                recentlyInstalledEntries = new ArrayList<>(recentlyInstalledEntries);

                String title = context.getString(R.string.recently_installed);
                recentlyInstalledEntries.add(0, new AppEntry.HeaderAppEntry(title));
            }

            if (!allEntries.isEmpty()) {
                Collections.sort(allEntries);

                String title = context.getString(R.string.all_applications);
                allEntries.add(0, new AppEntry.HeaderAppEntry(title));
            }

            // Each addAll at index 0 pushes the blocks added before it down, so the final order is
            // starred, updatable, recently installed, then all applications.
            allEntries.addAll(0, recentlyInstalledEntries);
            allEntries.addAll(0, updateableEntries);
            allEntries.addAll(0, starredEntries);

            // The banner check gets the total row count, headers included.
            mainActivity.maybeShowRateBanner(allEntries.size());
        }

        // When getInstalledApplications returns null, an empty list is returned and the activity
        // is neither counted nor asked about the banner.
        return allEntries;
    }

    @Override
    public int getEmptyViewResId() {
        return R.layout.fragment_cloned_empty;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving after the fragment is detached are dropped, and the base class does not
        // see them either.
        if (!isAdded())
            return;

        try {
            // The data result goes to the pending helper, which is then cleared. A
            // RESULT_UPDATE_REQUIRED tool result updates the last opened clone. Errors are logged,
            // and the base class still receives the result afterwards.
            if (requestCode == REQUEST_CODE_EXPORT_IMPORT_APP_DATA && mAppDataHelper != null) {
                mAppDataHelper.handleResult(resultCode, data);
                mAppDataHelper = null;
            } else if (requestCode == REQUEST_CODE_UPDATE_REQUIRED) {
                if (resultCode == RESULT_UPDATE_REQUIRED) {
                    onUpdate(mLastApplicationInfoHolder);
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity mainActivity = (MainActivity) getActivity();
        // The host must be a MainActivity; its tabs and menus are rebuilt whenever this fragment
        // is created.
        mainActivity.refreshTabsAndMenus();
    }


    @Override
    public void onListItemClick(View view, AppEntry info) {
        // In two-pane mode a click opens the detail pane. Otherwise the action menu opens,
        // anchored to the row's actions button.
        if (mMasterDetailFragment.isTwoPane()) {
            super.onListItemClick(view, info);
            return;
        }
        View buttonView = view.findViewById(R.id.button_apps_item_actions);
        showPopupMenu(buttonView, info);
    }
}
