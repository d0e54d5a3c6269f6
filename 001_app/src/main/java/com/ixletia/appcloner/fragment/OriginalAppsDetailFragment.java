/*
 * Detail screen for cloning an installed original app. It keeps its clone settings under
 * unprefixed keys, separate from the APK screen's keys. Assets come from a PackageAssetProvider
 * keyed by the package and, when individual settings are on, the clone number. The done button
 * saves settings, logging a failure, and then clones. Changing individual settings renames the
 * stored assets from the old number to the new one before the base class records the change.
 */
package com.ixletia.appcloner.fragment;

import app.clone.asset.AssetProvider;
import app.clone.asset.CloneNumberProvider;
import app.clone.asset.PackageAssetProvider;
import app.cloner.icon.LogUtils;
import app.clone.ui.ApkDetailFragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;

public class OriginalAppsDetailFragment extends ApkDetailFragment {

    public static final String PREF_KEY_INDIVIDUAL_CLONE_SETTINGS = "individual_clone_settings";
    public static final String PREF_KEY_CLONE_SETTINGS = "clone_settings_";
    public static final String TAG = OriginalAppsDetailFragment.class.getSimpleName();

    @Override
    @NonNull
    public AssetProvider getAssetProvider() {
        // With individual settings off, the number is null and the package's shared assets are
        // used; with them on, clone number 3 selects that clone's own assets.
        Integer cloneNumber = getIndividualCloneSettings() ? mCloneSettings.cloneNumber : null;
        Context context = getContext();
        AssetProvider assetProvider = new PackageAssetProvider(context, mPackageName, cloneNumber);
        return assetProvider;
    }

    @Override
    public int getFabButtonIcon() {
        return R.drawable.ic_done_white_24dp;
    }

    @Override
    public String getIndividualCloneSettingsKey() {
        return PREF_KEY_INDIVIDUAL_CLONE_SETTINGS;
    }

    @Override
    public void loadCloneSettings() {
        loadCloneSettingsPreferences(PREF_KEY_CLONE_SETTINGS);
    }

    @Override
    public void onFabButtonClicked() {
        try {
            saveCloneSettings();
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }

        // Cloning runs even when saving failed, using the settings currently held.
        onCloneApp();
    }

    @Override
    public void onStarredAppsChanged() {
        try {
            MainActivity mainActivity = (MainActivity) getActivity();
            // Both original-app lists are refreshed, since either one may show starred apps.
            mainActivity.getOriginalAppsTab().masterFragment.updateData();
            mainActivity.getOriginalApksTab().masterFragment.updateData();
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    @Override
    public void saveCloneSettings() {
        saveCloneSettingsPreferences(PREF_KEY_CLONE_SETTINGS);
    }

    @Override
    public void setIndividualCloneSettings(int cloneNumber, boolean individualCloneSettings) {
        // The old number must be read before super updates the state, so the rename runs first.
        // getAssetProvider still sees the old number here, and the result is cast to
        // CloneNumberProvider.
        Integer oldCloneNumber = getIndividualCloneSettings() ? mCloneSettings.cloneNumber : null;
        Integer newCloneNumber = individualCloneSettings ? cloneNumber : null;

        LogUtils.logInfo(TAG, "setIndividualCloneSettings; oldCloneNumber: " + oldCloneNumber + ", newCloneNumber: " + newCloneNumber);

        ((CloneNumberProvider) getAssetProvider()).renameAssets(oldCloneNumber, newCloneNumber);

        super.setIndividualCloneSettings(cloneNumber, individualCloneSettings);
    }

}
