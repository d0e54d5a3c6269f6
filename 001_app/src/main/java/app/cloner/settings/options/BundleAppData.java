/*
 * Toggle option for bundling app data, where turning it on requires importing an archive first.
 * Activating while off opens a DataRestoreListener dialog instead of toggling, and importAppData
 * takes the picker's result Intent, copies the file into the fragment's asset provider as the
 * APP_DATA asset, and only then sets bundleAppData. Activating while on deletes that asset before
 * the base toggle runs.
 */
package app.cloner.settings.options;

import app.clone.asset.AssetProvider;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;
import app.clone.dialog.RestoreDataDialog;
import app.cloner.icon.FilePickerUtils;
import app.cloner.icon.LogUtils;
import app.core2.AppUtils;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

@SinceVersion("1.5.6")
@FeatureFlag
@ClonerSetting
public class BundleAppData extends ToggleOption {
    // 16-bit code derived from this class
    public static final int classHash = BundleAppData.class.hashCode() & 0xffff;

    public BundleAppData() {
        super(R.drawable.ic_folder_move_black, R.string.restore_app_data, R.string.restore_app_data_description, "bundleAppData");
    }
    /**
     * The nested finally blocks close the output and then the input even when the copy fails, and
     * the input is also closed if opening the output throws.
     */
    public void importAppData(Intent data) {
        try {
            InputStream is = FilePickerUtils.openInputStream(context, data);
            try {
                OutputStream os = ((DetailFragmentRef) host).getFragment().getAssetProvider().getOutputStream(AssetProvider.Asset.APP_DATA);
                try {
                    IOUtils.copy(is, os);
                } finally {
                    IOUtils.closeQuietly(os);
                }
            } finally {
                IOUtils.closeQuietly(is);
            }
            // Set only after a complete copy, so a failed import leaves the option off.
            cloneSettings.bundleAppData = true;
            notifyOptionsChanged();
        }
        catch(Exception e) {
            LogUtils.logWarning("j", e);
            AppUtils.showToastResError(R.string.message_backup_archive_import_failed, e);
        }
    }
    @Override
    public void activate() {
        // While off, the dialog is shown and the base toggle is skipped, so the flag changes only
        // through importAppData.
        if (!cloneSettings.bundleAppData) {
            new DataRestoreListener(this).show();
        } else {
            ((DetailFragmentRef) host).getFragment().getAssetProvider().deleteAsset(AssetProvider.Asset.APP_DATA);
            super.activate();
        }
    }

    /**
     * The screen fragment the option is shown in; the file picker returns its result there.
     */
    public static Fragment getFragment(BundleAppData option) {
        return ((DetailFragmentRef) option.host).getFragment();
    }

    /**
     * The restore dialog of an option: its OK opens the file picker for that option's screen.
     */
    public static class DataRestoreListener extends RestoreDataDialog {

        public final BundleAppData bundleAppData;

        public DataRestoreListener(BundleAppData bundleAppData) {
            super(bundleAppData.context, bundleAppData.cloneSettings);
            this.bundleAppData = bundleAppData;
        }

        public BundleAppData getBundleAppData() {
            return bundleAppData;
        }
    }
}
