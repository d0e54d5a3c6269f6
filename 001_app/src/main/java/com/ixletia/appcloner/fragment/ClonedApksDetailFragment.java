/*
 * Shows the clone settings stored inside an already built APK, reusing MyDetailFragment's
 * preference screen. Loading reads the settings from the APK's publicSourceDir, and assets come
 * from mApkFilePath. Empty or fixed-value overrides replace the base hooks for starring, naming,
 * native libraries, expansion files, saving, defaults and premium notices. The settings menu
 * offers save-to-file, set-as-default and copy actions.
 */
package com.ixletia.appcloner.fragment;

import app.clone.asset.ApkAssetProvider;
import app.clone.asset.AssetProvider;
import app.clone.ui.CloneSettingsHelper;
import app.cloner.icon.LogUtils;
import app.common.widget.menu.ActionMenu;
import app.core2.PreferenceUtils;

import android.content.Context;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import java.io.File;

public class ClonedApksDetailFragment extends MyDetailFragment {
    public static final String TAG = ClonedApksDetailFragment.class.getSimpleName();

    @Override
    public CharSequence addNewOptionIndicator(CharSequence title) {
        return title;
    }

    @Override
    public void addStarButton() {

    }

    @Override
    public void showSettingsPopupMenu(View anchor) {
        Context context = getContext();

        // Two sections: the first holds save and set-default, the second, with no title (0), holds
        // copy.
        ActionMenu popupMenu = new ActionMenu(context);
        popupMenu.addSection(R.string.dup_0x7f120360);
        popupMenu.addItem(R.drawable.ic_save_black_24dp, R.string.dup_0x7f120520, this::onSaveSettingsFile);
        popupMenu.addItem(R.drawable.ic_star_black_24dp, R.string.dup_0x7f120534, this::onSetDefaultSettings);

        popupMenu.addSection(0);
        popupMenu.addItem(R.drawable.ic_content_copy_black_24dp, R.string.dup_0x7f1202fc, this::onCopySettings);

        popupMenu.show(anchor);
    }

    @Override
    public void showNativeLibrariesDialog() {

    }

    @Override
    public void showExpansionFilesIndicator() {

    }

    @Override
    public void loadCloneSettings() {
        try {
            String apkFilePath = getApplicationInfo().publicSourceDir;
            File apkFile = new File(apkFilePath);

            // Any failure, for example an unreadable APK, is logged and replaced by a fresh
            // CloneSettings, so mCloneSettings is set whichever way this ends.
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
    public boolean showNameDialog() {
        return false;
    }

    @Override
    public void updateStarredOptions() {
        // The starred-options category is removed on every update rather than filled.
        PreferenceUtils.removePreference(getPreferenceScreen(), findPreference("category_starred_options"));
    }

    @Override
    public void addPreferences() {
        super.addPreferences();

        CloneSettingsHelper.setupPreferences(getPreferenceScreen());
    }

    @Override
    public void addPremiumNoticePreference(PreferenceGroup preferenceGroup) {

    }

    @NonNull
    @Override
    public AssetProvider getAssetProvider() {
        return new ApkAssetProvider(mApkFilePath);
    }

    @Override
    public ListView inflateListView() {
        // Links keyboard focus in both directions between the list and one view in mView; if that
        // view is missing, the exception is logged and the list is still returned.
        View listView = super.inflateListView();
        try {
            listView.setNextFocusUpId(R.id.dup_0x7f0a0172);
            mView.findViewById(R.id.dup_0x7f0a0172).setNextFocusDownId(listView.getId());
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }

        return (ListView)listView;
    }
}
