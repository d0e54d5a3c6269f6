/*
 * Option for copying files from chosen directories into the clone; it reads as on whenever the
 * bundleFilesDirectories collection is non-empty, not from a flag. Activating first requests
 * storage permission through the fragment's activity, opens BundleFilesDialog only in that
 * callback, and refreshes the options once the dialog is dismissed.
 */
package app.cloner.settings.options;

import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.dialog.BundleFilesDialog;
import app.core.util.UiUtils;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

@FeatureFlag
@ClonerSetting
public class BundleFilesDirectories extends CloneOption {
    public BundleFilesDirectories() {
        super(R.drawable.ic_folder_special_black_24dp, R.string.copy_files_in_directories);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.specified_directories);
    }

    @Override
    public Boolean getValue() {
        return !cloneSettings.bundleFilesDirectories.isEmpty();
    }

    @Override
    public void activate() {
        UiUtils.requestStoragePermission(((DetailFragmentRef)host).getFragment().getActivity(), () ->
        {
            new BundleFilesDialog(context, cloneSettings)
                    .setOnDismissListener(dialog -> notifyOptionsChanged())
                    .show();
        });
    }
}
