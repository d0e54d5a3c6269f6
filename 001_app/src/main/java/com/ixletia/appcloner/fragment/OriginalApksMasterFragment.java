/*
 * Fragment that lists the APK files kept in the originals directory and imports new ones from a
 * file, a folder, an installed app, a typed URL or an in-app web browser. Every import path ends
 * in addOriginalApks, which imports one URI at a time behind a progress dialog and calls itself
 * again from that dialog's finish callback until no URIs are left, then reloads. updateData clears
 * the shared cache and starts an ApkListLoader, which calls back into getApplicationInfoHolders to
 * parse the APKs. Single-entry popups and the multi-select action mode both lead to the same save,
 * share and delete handlers.
 */
package com.ixletia.appcloner.fragment;

import app.core.AppEntry;
import app.core.CloneUtils;
import app.cloner.icon.ApkCopyThread;
import app.cloner.icon.ApkImportThread;
import app.cloner.icon.BooleanCallback;
import app.cloner.icon.CopyProgressDialog;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.ImportProgressDialog;
import app.cloner.icon.LogUtils;
import app.clone.ui.ApkExportFragment;
import app.clone.ui.MasterDetailController;
import app.core.util.UiUtils;
import app.common.widget.menu.ActionMenu;
import app.shared.ui.dialog.DialogHelper;
import app.core2.DialogShower;
import app.settings.InputDialogBuilder;
import app.core2.MultiSelectController;
import app.core2.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.ApkWebBrowserActivity;
import com.ixletia.appcloner.activity.MainActivity;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * mAdapter, mHandler, mUpdating, mMasterDetailFragment and mIconSize used here are inherited from
 * the base fragment.
 */
public class OriginalApksMasterFragment extends ApkExportFragment {

    public static final String TAG = OriginalApksMasterFragment.class.getSimpleName();

    /**
     * The request codes tell results apart in onActivityResult; all three browser modes share code
     * 3 because their results are handled the same way.
     */
    public static final int REQUEST_CODE_ADD_FROM_FILE = 1;
    public static final int REQUEST_CODE_ADD_FROM_DIRECTORY = 2;
    public static final int REQUEST_CODE_ADD_FROM_APK_WEB_BROWSER = 3;

    /**
     * Static cache shared by every instance and guarded by the class lock: the last parsed APK
     * file collection and the entries built from it. clearCache nulls only the file collection,
     * which forces a rebuild because a collection never equals null.
     */
    public static Collection<File> sCachedApkFiles;
    public static List<AppEntry> sCachedApplicationInfoHolders;

    {
        // The instance initializer installs the action-mode controller during construction, before
        // any lifecycle method can reach it.
        mActionModeHelper = new MultiSelectController<AppEntry>() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onCreateActionMode(MenuInflater menuInflater, Menu menu) {
                menuInflater.inflate(R.menu.r, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(MenuItem item) {
                // Share, save and delete get the controller's current selection; ids not listed
                // return false and leave the click unhandled.
                switch (item.getItemId()) {
                    case R.id.dup_0x7f0a0173:
                        OriginalApksMasterFragment.this.onShare(selectedItems);
                        return true;
                    case R.id.dup_0x7f0a014b:
                        OriginalApksMasterFragment.this.onSave(selectedItems);
                        return true;
                    case R.id.dup_0x7f0a016c:
                        selectMatching();
                        return true;
                    case R.id.dup_0x7f0a007b:
                        OriginalApksMasterFragment.this.onDelete(selectedItems);
                        return true;
                }
                return false;
            }

            // Section headers, including the clear-recent header, are never matched for selection.
            @Override
            public boolean matchesItem(AppEntry item) {
                return !(item instanceof AppEntry.HeaderAppEntry);
            }

            // The list is redrawn so selection changes become visible.
            @Override
            public void onSelectionChanged() {
                OriginalApksMasterFragment.this.notifyDataSetChanged();
            }
        };
    }

    /**
     * The superclass update runs first, then this fragment's own reload without a callback.
     */
    @Override
    public void updateData() {
        super.updateData();
        updateData(null);
    }

    /**
     * Order matters: action mode is finished first so no selection refers to rows about to be
     * replaced, and the cache is cleared so every APK is parsed again even if the file list is
     * unchanged. Without an adapter nothing is loaded and mUpdating stays as it was.
     */
    public void updateData(final Runnable callback) {
        if (mActionModeHelper != null) {
            mActionModeHelper.finishActionMode();
        }
        clearCache();
        if (mAdapter != null) {
            rememberScrollPosition();
            // Set here and cleared by the loader on both its success and its error path.
            mUpdating = true;
            // The list is emptied at once, so no stale rows show while the background load runs.
            mAdapter.clear();
            new ApkListLoader(this, callback).start();
        }
    }

    @Override
    public int getEmptyViewResId() {
        return R.layout.dup_0x7f0d005a;
    }

    /**
     * The base fragment's list view is nested inside this layout's container, next to a floating
     * action menu whose seven buttons each close the menu with animation before opening one import
     * source.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dup_0x7f0d006c, container, false);

        final FloatingActionMenu fabMenu = root.findViewById(R.id.dup_0x7f0a00ac);
        fabMenu.setClosedOnTouchOutside(true);
        root.findViewById(R.id.dup_0x7f0a0022).setOnClickListener(v -> {
            fabMenu.close(true);
            onAddFromFile();
        });
        root.findViewById(R.id.dup_0x7f0a0021).setOnClickListener(v -> {
            fabMenu.close(true);
            onAddFromDirectory();
        });
        root.findViewById(R.id.dup_0x7f0a0023).setOnClickListener(v -> {
            fabMenu.close(true);
            onAddFromInstalledApp();
        });
        root.findViewById(R.id.dup_0x7f0a001f).setOnClickListener(v -> {
            fabMenu.close(true);
            onAddFromApkMirror(null);
        });
        root.findViewById(R.id.dup_0x7f0a0020).setOnClickListener(v -> {
            fabMenu.close(true);
            onAddFromApkPure(null);
        });
        root.findViewById(R.id.dup_0x7f0a0025).setOnClickListener(v -> {
            fabMenu.close(true);
            onAddFromWeb(null);
        });
        root.findViewById(R.id.dup_0x7f0a0024).setOnClickListener(v -> {
            fabMenu.close(true);
            onAddFromUrl();
        });

        ViewGroup listContainer = root.findViewById(R.id.dup_0x7f0a00e8);
        listContainer.addView(super.onCreateView(inflater, container, savedInstanceState));

        return root;
    }

    /**
     * Returns early when detached; the chosen file comes back through onActivityResult under
     * REQUEST_CODE_ADD_FROM_FILE.
     */
    private void onAddFromFile() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FilePickerUtils.pickFiles(this, REQUEST_CODE_ADD_FROM_FILE, R.string.dup_0x7f120469, "apk");
    }

    /**
     * The chosen folder comes back through onActivityResult under REQUEST_CODE_ADD_FROM_DIRECTORY.
     */
    private void onAddFromDirectory() {
        if (getActivity() == null) {
            return;
        }
        FilePickerUtils.showFolderPicker(this, REQUEST_CODE_ADD_FROM_DIRECTORY, R.string.dup_0x7f120468, false);
    }

    /**
     * Asks for a URL in a dialog whose text field uses the URI input type, then imports from the
     * parsed URI.
     */
    private void onAddFromUrl() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final InputDialogBuilder builder = new InputDialogBuilder(activity) {
            @Override
            public EditText createEditText() {
                TextView view = super.createEditText();
                view.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                return (EditText) view;
            }
        };
        builder.setTitle(R.string.dup_0x7f12046b)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        String input = builder.getInputText().toString();
                        // turn a Google Drive view link into a direct download link
                        String modifiedUrl = input.replaceFirst(
                                ".*://drive.google.com/file/d/(.*)/view.*",
                                "https://drive.google.com/uc?authuser=0&id=$1&export=download"
                        );
                        // The replaceFirst pattern must match the whole input; on a match the
                        // captured file id replaces $1, and any other text is parsed unchanged.
                        final Uri uri = Uri.parse(modifiedUrl);
                        // The import is posted 250 ms later, after the click callback has
                        // returned; the activity is cast to MainActivity, so this fragment must be
                        // hosted by one.
                        mHandler.postDelayed(() -> addOriginalApk((MainActivity) activity, uri, null), 250);
                    } catch (Exception e) {
                        LogUtils.logWarning(TAG, e);
                        UiUtils.showSnackbar(activity, R.string.dup_0x7f120126, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shows a picker of installed apps and imports the chosen one from its APK path, unless the
     * app uses split APKs.
     */
    private void onAddFromInstalledApp() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        final OriginalAppsMasterFragment fragment = activity.getOriginalAppsTab().masterFragment;
        // The list comes from the installed-apps tab's fragment and is filtered in place.
        List<ApplicationInfo> packages = fragment.getInstalledApplications();

        // skip apps that carry an original package name in their meta-data
        Iterator<ApplicationInfo> it = packages.iterator();
        // Removal goes through the iterator, which avoids ConcurrentModificationException while
        // looping.
        while (it.hasNext()) {
            ApplicationInfo applicationInfo = it.next();
            // A failure reading one app's meta-data only logs, and that app stays in the list.
            try {
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null && metaData.containsKey("com.ixletia.appcloner.originalPackageName")) {
                    it.remove();
                }
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
            }
        }

        final PackageUtils.DialogOptions options;
        options = PackageUtils.createAppPickerDialog(activity, packages, (packageName) -> {
            // The picker can outlive the fragment; a choice made after detachment is ignored, as
            // is one whose app info cannot be found.
            if (!isAdded()) {
                return;
            }
            ApplicationInfo applicationInfo = PackageUtils.getAppInfo(activity, packageName);
            if (applicationInfo == null) {
                return;
            }
            // Only an app without splits is imported, by a file URI to its public source path; for
            // a split app a message built from three strings joined by blank lines is shown and
            // nothing is imported.
            if (!PackageUtils.hasSplitApks(applicationInfo)) {
                String sourceDir = applicationInfo.publicSourceDir;
                Uri uri = Uri.fromFile(new File(sourceDir));
                addOriginalApk((MainActivity) getActivity(), uri, null);
            } else {
                final String appLabel = PackageUtils.getAppLabel(activity, packageName);
                final String htmlData = activity.getString(R.string.dup_0x7f120070, appLabel) + "\n\n"
                        + activity.getString(R.string.dup_0x7f12006e) + "\n\n"
                        + activity.getString(R.string.dup_0x7f120072);
                DialogHelper.showMessage(new AlertDialog.Builder(activity)
                                .setTitle(R.string.dup_0x7f120074), htmlData,
                        android.R.string.ok, null);
            }
        }, (manager, packageName) -> fragment.getApplicationIcon(packageName));

        final AlertDialog ad = new AlertDialog.Builder(activity)
                .setTitle(R.string.dup_0x7f12036a)
                .setItems(options.labels, options.clickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The show listener from the picker options is attached before show so it runs when the
        // dialog appears.
        ad.setOnShowListener(options.showListener);
        // Not cancelable, so back and outside taps do nothing; the dialog closes through an item
        // or the cancel button.
        ad.setCancelable(false);
        ad.show();
    }

    /**
     * The three browser sources differ only in the mode extra; a null query is passed on as the
     * search_query extra.
     */
    public void onAddFromApkPure(final String query) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ApkWebBrowserActivity.class);
        intent.putExtra("mode", "apkpure");
        intent.putExtra("search_query", query);
        startActivityForResult(intent, REQUEST_CODE_ADD_FROM_APK_WEB_BROWSER);
    }

    public void onAddFromApkMirror(final String query) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ApkWebBrowserActivity.class);
        intent.putExtra("mode", "apkmirror");
        intent.putExtra("search_query", query);
        startActivityForResult(intent, REQUEST_CODE_ADD_FROM_APK_WEB_BROWSER);
    }

    public void onAddFromWeb(final String query) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ApkWebBrowserActivity.class);
        intent.putExtra("mode", "web");
        intent.putExtra("search_query", query);
        startActivityForResult(intent, REQUEST_CODE_ADD_FROM_APK_WEB_BROWSER);
    }

    /**
     * Only RESULT_OK results for the three request codes are handled here, each returning after
     * scheduling its import; everything else, cancellations included, goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_FROM_FILE) {
                Uri uri;
                // The picker result may carry a File or only a data URI; the File is preferred and
                // the data URI is the fallback, and nothing happens when both are missing.
                File file = FilePickerUtils.getFileFromResult(resultData);
                if (file != null) {
                    uri = Uri.fromFile(file);
                } else {
                    uri = resultData.getData();
                }
                if (uri != null) {
                    final Uri finalUri = uri;
                    // Imports are posted 250 ms later instead of running inside the result
                    // callback.
                    mHandler.postDelayed(() -> addOriginalApk(activity, finalUri, null) , 250);
                }
                return;
            }
            if (requestCode == REQUEST_CODE_ADD_FROM_DIRECTORY) {
                File dir = FilePickerUtils.getFileFromResult(resultData);
                if (dir != null) {
                    String[] extensions = { "apk" };
                    // Only .apk files directly in the chosen folder are taken, not those in
                    // subfolders; an empty result shows a snackbar instead.
                    Collection<File> files = FileUtils.listFiles(dir, extensions, false);
                    if (!files.isEmpty()) {
                        final ArrayList<Uri> uris = new ArrayList<>();
                        for (File file : files) {
                            uris.add(Uri.fromFile(file));
                        }
                        mHandler.postDelayed(() -> addOriginalApks(activity, uris, true, null), 250);
                    } else {
                        UiUtils.showSnackbar(getActivity(), R.string.dup_0x7f12046e, true);
                    }
                }
                return;
            }
            if (requestCode == REQUEST_CODE_ADD_FROM_APK_WEB_BROWSER) {
                // The browser's result intent carries the URI to import as its data.
                Uri file = resultData.getData();
                if (file != null) {
                    mHandler.postDelayed(() -> addOriginalApk(activity, file, null), 250);
                }
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * The single URI is copied into an ArrayList because addOriginalApks removes items from the
     * list, which a singleton list would reject.
     */
    public void addOriginalApk(final MainActivity activity, final Uri uri, @Nullable final BooleanCallback<Boolean> callback) {
        List<Uri> uris = Collections.singletonList(uri);
        addOriginalApks(activity, new ArrayList<>(uris), true, callback);
    }

    /**
     * Imports the head of uris and calls itself from the dialog's onFinished for the rest, so
     * imports run one after another. Recursive calls pass editAfter false, so only a one-URI
     * import can open the editor: with three URIs the call for the third has false, while with one
     * URI the reload opens the imported app. Each failed item reports false to callback, and the
     * reload after the last item reports true, so a multi-URI caller can get both.
     */
    private void addOriginalApks(
            final MainActivity activity, final ArrayList<Uri> uris,
            final boolean editAfter, @Nullable final BooleanCallback<Boolean> callback
    ) {
        if (uris.isEmpty()) {
            return;
        }
        // The master-detail controller is reset before each import.
        mMasterDetailFragment.reset();
        final Uri uri = uris.remove(0);
        LogUtils.logInfo(TAG, "addOriginalApks; uri: " + uri);
        ImportProgressDialog progressDialog = new ImportProgressDialog(activity) {
            // Set only on success and read after the final reload, so it names this dialog's
            // package only when this item succeeded.
            private String importedPackage;
            @Override
            public void onSuccess(String packageName) {
                super.onSuccess(packageName);
                importedPackage = packageName;
            }
            @Override
            public void onFailure(ApkCopyThread.ImportErrorType type, String packageName) {
                // The result message is posted to the handler, while the caller's callback hears
                // of the failure at once.
                handler.post(() -> showResult(type, packageName));
                if (callback != null) {
                    callback.onResult(false);
                }
            }
            @Override
            public void onFinished() {
                // Only after the last URI does a reload run; earlier finishes go straight to the
                // next import without reloading.
                if (uris.isEmpty()) {
                    OriginalApksMasterFragment.this.updateData(() -> {
                        if (editAfter && importedPackage != null) {
                            OriginalApksMasterFragment.this.onEditApp(importedPackage);
                        }
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    });
                    return;
                }
                OriginalApksMasterFragment.this.addOriginalApks(activity, uris, false, callback);
            }
        };
        // Builds and shows the progress dialog and hooks its dismissal to
        // ImportProgressDialog.notifyDismissed; any failure here only logs and the import still
        // starts.
        try {
            MainActivity dialogActivity = progressDialog.activity;
            app.core2.DialogHelper lock = new app.core2.DialogHelper(dialogActivity);
            Context dialogContext = progressDialog.context;
            progressDialog.progressBinding = new CopyProgressDialog(progressDialog, dialogContext);
            progressDialog.progressDialog = progressDialog.progressBinding.show();
            DialogShower.show(progressDialog.progressDialog);
            progressDialog.progressDialog.setOnDismissListener(dialogInterface -> ImportProgressDialog.notifyDismissed(lock, dialogInterface));
        } catch (Exception e) {
            LogUtils.logWarning("a.b.a.n1.p0", e);
        }
        LogUtils.logInfo("a.b.a.n1.n0", "copyOriginalApk; uri: " + uri);
        try {
            // http and https URIs start with a progress update, anything else with a status
            // update, both at zero; errors here are ignored.
            String scheme = uri.getScheme();
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                progressDialog.onStatusUpdate(0);
            } else {
                progressDialog.onProgressUpdate(0);
            }
        } catch (Exception ignored) {
        }
        // The import thread reports through the dialog's onSuccess, onFailure and onFinished,
        // which drive the chaining above.
        new ApkImportThread(progressDialog, uri).start();
    }

    /**
     * Synchronized on the class, the lock getApplicationInfoHolders also holds, so the cache
     * cannot be cleared during a rebuild.
     */
    public static synchronized void clearCache() {
        sCachedApkFiles = null;
    }

    /**
     * Called from the loader thread. Returns an empty list when detached; otherwise rebuilds the
     * entries only when the file collection differs from the cached one, and returns the shared
     * cached list itself, which callers must not modify. Each APK the package manager can parse
     * becomes an entry with its label taken from the meta info file, its source paths set to the
     * APK, and its icon loaded at mIconSize.
     */
    @NonNull
    final List<AppEntry> getApplicationInfoHolders(Collection<File> apkFiles) {
        Context context = getActivity();
        if (context == null) {
            return Collections.emptyList();
        }
        synchronized (OriginalApksMasterFragment.class) {
            if (!apkFiles.equals(sCachedApkFiles)) {
                PackageManager pm = context.getPackageManager();
                List<AppEntry> holders = new ArrayList<>();
                for (File apkFile : apkFiles) {
                    String apkPath = apkFile.getPath();
                    PackageInfo pi = pm.getPackageArchiveInfo(apkPath, 0);
                    if (pi == null) continue; // not a readable APK: left out of the list
                    ApplicationInfo ai = pi.applicationInfo;
                    try {
                        // A missing or unreadable meta info file only logs, and the name keeps the
                        // value from the archive parse.
                        ai.name = (String) CloneUtils.readMetaInfo(
                                CloneUtils.getMetaInfoFile(apkFile)
                        ).get("applicationLabel");
                    } catch (Exception e) {
                        LogUtils.logWarning(TAG, e);
                    }
                    // Delete and the loader both read publicSourceDir, so it has to point at the
                    // stored APK.
                    ai.sourceDir = apkPath;
                    ai.publicSourceDir = apkPath;

                    AppEntry entry = new AppEntry(
                            ai, pi.versionCode, pi.versionName) {
                        @NonNull
                        @Override
                        public PopupMenu createPopupMenu(View header, MainActivity activity) {
                            return getPopupMenu(header, activity, this);
                        }
                    };
                    entry.icon = PackageUtils.loadApkIcon(context, apkFile, mIconSize);
                    holders.add(entry);
                }
                // The cache is stored only after the whole loop, so a failure partway through
                // leaves the previous cache in place.
                sCachedApkFiles = apkFiles;
                sCachedApplicationInfoHolders = holders;
            }
            return sCachedApplicationInfoHolders;
        }
    }

    /**
     * The returned PopupMenu has its show replaced by this fragment's action menu offering save,
     * share and delete for the given entry; the PopupMenu's own menu stays empty.
     */
    @NonNull
    final PopupMenu getPopupMenu(final View popupAnchor, final MainActivity activity, final AppEntry holder) {
        return new PopupMenu(activity, popupAnchor) {
            @Override
            public void show() {
                showPopupMenu(popupAnchor, holder);
            }
        };
    }

    /**
     * Any error while building or showing the menu is logged and no menu appears.
     */
    private void showPopupMenu(final View popupAnchor, final AppEntry holder) {
        try {
            final Context context = getContext();
            ActionMenu actionMenu = new ActionMenu(context);
            actionMenu.addSection(R.string.dup_0x7f1204ae);
            actionMenu.addItem(R.drawable.ic_save_black_24dp, R.string.dup_0x7f12035f, ()
                    -> onSave(Collections.singleton(holder)));
            actionMenu.addItem(R.drawable.ic_share_black_24dp, R.string.dup_0x7f120372, ()
                    -> onShare(Collections.singleton(holder)));
            actionMenu.addItem(R.drawable.ic_delete_black_24dp, R.string.dup_0x7f120300, ()
                    -> onDelete(Collections.singleton(holder)));
            actionMenu.show(popupAnchor);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    /**
     * removeDuplicates runs before the size checks, so the singular or plural title and message
     * follow the reduced count.
     */
    private void onDelete(final Collection<AppEntry> infos) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MyMasterFragment.removeDuplicates(infos);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(infos.size() == 1 ? R.string.dup_0x7f12014f : R.string.dup_0x7f120152)
                .setMessage(infos.size() == 1 ? R.string.dup_0x7f12014e : R.string.dup_0x7f120151)
                .setPositiveButton(R.string.dup_0x7f120300, (dialogInterface, i) -> delete(infos))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * For each APK that still exists, deletes it and its meta info file and resets the detail pane
     * if that entry was selected; a file that cannot be deleted shows a snackbar, and the loop
     * continues.
     */
    private void delete(final Collection<AppEntry> infos) {
        if (!isAdded()) {
            return;
        }
        for (AppEntry holder : infos) {
            ApplicationInfo info = holder.getApplicationInfo(getContext());
            String sourceDir = info.publicSourceDir;
            File file = new File(sourceDir);
            if (file.exists()) {
                if (file.delete()) {
                    File miFile = CloneUtils.getMetaInfoFile(file);
                    FileUtils.deleteQuietly(miFile);
                    MasterDetailController mdc = mMasterDetailFragment;
                    AppEntry selectedHolder = (AppEntry) mdc.selectedItem;
                    ApplicationInfo selectedInfo =
                            selectedHolder != null ? (selectedHolder.getApplicationInfo(mdc.getContext())) : null;
                    if (info.equals(selectedInfo)) {
                        mMasterDetailFragment.reset();
                    }
                } else {
                    UiUtils.showSnackbar(getActivity(), R.string.dup_0x7f120150, true);
                }
            }
        }
        // The reload runs even when nothing was deleted.
        updateData();
    }

}
