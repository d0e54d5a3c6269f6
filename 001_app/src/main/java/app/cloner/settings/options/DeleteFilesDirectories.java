/*
 * Option for deleting files in chosen directories when the clone exits, shown as on whenever
 * deleteFilesDirectoriesOnExit is non-empty. Activation asks for storage permission through the
 * host fragment's activity and opens DeleteFilesDialog only in the callback. Dismissing the dialog
 * refreshes the options so the value reflects the edited list.
 */
package app.cloner.settings.options;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.dialog.DeleteFilesDialog;
import app.core.util.UiUtils;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment.DetailFragmentRef;

@Advanced
@SinceVersion("1.5.31")
@FeatureFlag
@ClonerSetting
public class DeleteFilesDirectories extends CloneOption {
    public DeleteFilesDirectories() {
        super(R.drawable.ic_folder_remove_black, R.string.delete_files_in_directories_on_exit);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.delete_files_in_directories_on_exit_message);
    }

    @Override
    public Boolean getValue() {
        // An empty list means the feature is off; there is no separate flag.
        return !cloneSettings.deleteFilesDirectoriesOnExit.isEmpty();
    }

    @Override
    public void activate() {
        UiUtils.requestStoragePermission(((DetailFragmentRef)host).getFragment().getActivity(), () ->
        {
            new DeleteFilesDialog(context, cloneSettings)
                    .setOnDismissListener(dialog -> notifyOptionsChanged())
                    .show();
        });
    }
}
