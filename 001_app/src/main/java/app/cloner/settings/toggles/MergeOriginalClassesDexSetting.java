/*
 * Toggle that is unavailable in MANIFEST cloning mode. When it is switched on, it shows a notice
 * about which apps it is meant for.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.ToggleOption;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class MergeOriginalClassesDexSetting extends ToggleOption {
    public MergeOriginalClassesDexSetting() {
        super(R.drawable.ic_healing_black_24dp, R.string.merge_original_classes_dex, R.string.if_clones_do_not_start,
                "mergeOriginalClassesDex");
    }

    @Override
    public boolean isAvailable() {
        // Any cloning mode other than MANIFEST makes the option available.
        return cloneSettings.cloningMode != CloneSettings.CloningMode.MANIFEST;
    }

    @Override
    public void activate() {
        // The base toggle runs before the check, so the notice appears only when the option has
        // just been turned on.
        super.activate();

        if (cloneSettings.mergeOriginalClassesDex) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.merge_original_classes_dex)
                    .setMessage(R.string.only_for_applications_that_dont_want_to_work_when_path_to_original_dex_files_differs_from_original)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
