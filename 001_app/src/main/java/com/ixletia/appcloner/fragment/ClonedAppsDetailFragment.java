/*
 * Detail pane for a selected cloned APK that reads its clone settings from the APK file and assets
 * through an ApkAssetProvider on mApkFilePath. Several base-class hooks are overridden to do
 * nothing: the name, expansion-file and native-library dialogs, the premium notice, saving and
 * defaults. The starred-options category is removed. The settings popup offers saving settings to
 * a file, setting defaults and copying.
 */
package com.ixletia.appcloner.fragment;

import app.common.widget.menu.ActionMenu;

import app.cloner.icon.LogUtils;
import app.clone.asset.ApkAssetProvider;
import app.clone.asset.AssetProvider;
import app.clone.ui.ApkDetailFragment;
import app.clone.ui.CloneSettingsHelper;
import app.core2.PackageUtils;
import app.core2.PreferenceUtils;

import android.content.Context;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import java.io.File;

public class ClonedAppsDetailFragment extends ApkDetailFragment {
    public static final String TAG = ClonedAppsDetailFragment.class.getSimpleName();

    @Override
    public CharSequence addNewOptionIndicator(CharSequence s) {
        return s;
    }

    @Override
    public void addPreferences() {
        super.addPreferences();
        CloneSettingsHelper.setupPreferences(getPreferenceScreen());
    }

    @Override
    public void addPremiumNoticePreference(PreferenceGroup parent) {
        // No premium version notice.
    }

    @Override
    @NonNull
    public AssetProvider getAssetProvider() {
        return new ApkAssetProvider(this.mApkFilePath);
    }

    @Override
    public ListView inflateListView() {
        // Link focus between the list and the view above it.
        View listView = super.inflateListView();
        try {
            listView.setNextFocusUpId(R.id.dup_0x7f0a0172);
            mView.findViewById(R.id.dup_0x7f0a0172).setNextFocusDownId(listView.getId());
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }

        return (ListView) listView;
    }

    @Override
    public void loadCloneSettings() {
        try {
            File apkFile = PackageUtils.getApkFile(getContext(), this.mPackageName);
            // If the APK cannot be found or read, a default CloneSettings is used so the pane
            // still has settings to show.
            mCloneSettings = CloneSettingsHelper.loadSettings(getContext(), apkFile);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
            mCloneSettings = new CloneSettings();
        }
    }

    @Override
    public void saveCloneSettings() {

    }

    @Override
    public void setDefaults(CloneSettings cloneSettings) {
    }

    @Override
    public void showExpansionFilesDialog() {
        // N/A
    }

    @Override
    public boolean showNameDialog() {
        return false;
    }

    @Override
    public void showNativeLibrariesDialog() {
        // N/A
    }

    @Override
    public void showSettingsPopupMenu(View anchorView) {
        Context context = getContext();
        ActionMenu popupMenu = new ActionMenu(context);

        popupMenu.addSection(R.string.dup_0x7f120360);
        popupMenu.addItem(R.drawable.ic_save_black_24dp, R.string.dup_0x7f120520, this::onSaveSettingsFile);
        popupMenu.addItem(R.drawable.ic_star_black_24dp, R.string.dup_0x7f120534, this::onSetDefaultSettings);

        popupMenu.addSection(0);
        popupMenu.addItem(R.drawable.ic_content_copy_black_24dp, R.string.dup_0x7f1202fc, this::onCopySettings);
        popupMenu.show(anchorView);
    }

    @Override
    public void updateStarredOptions() {
        // Remove the starred options category.
        PreferenceUtils.removePreference(getPreferenceScreen(), findPreference("category_starred_options"));
    }
}
