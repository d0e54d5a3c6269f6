/*
 * Defines a toggle for document launch mode. It is handed to the base toggle, except that turning
 * it on below API 21 (Android 5.0) shows only a notice.
 */
package app.features.system;

import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

import app.shared.ui.dialog.DialogHelper;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@ClonerSetting
@FeatureFlag
public class DocumentLaunchModeFeature extends ToggleOption {
    public DocumentLaunchModeFeature() {
        super(R.drawable.ic_launch_black_24dp, R.string.document_launch_mode,
                R.string.document_launch_mode_summary, "documentLaunchMode");
    }

    @Override
    public void activate() {
        // Only enabling is blocked on old devices. If documentLaunchMode is already true, the tap
        // still reaches super.activate() so the option can be switched off.
        if (!cloneSettings.documentLaunchMode && Build.VERSION.SDK_INT < 21) {
            DialogHelper.showMessage(new AlertDialog.Builder(context)
                            .setTitle(R.string.document_launch_mode),
                    context.getString(R.string.not_available_prior_to, "5.0"),
                    android.R.string.ok, null);
        } else {
            super.activate();
        }
    }
}
