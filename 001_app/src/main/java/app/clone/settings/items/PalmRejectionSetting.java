/*
 * Option whose state is a palm-rejection width percentage rather than a boolean. Activation sets a
 * 5 percent default the first time, after an Android 7.1 check, then opens PalmRejectionDialog on
 * the host fragment's activity, and the dialog edits the same settings object. When the dialog is
 * dismissed, the option refreshes and the dialog's overlay is removed.
 */
package app.clone.settings.items;

import app.shared.ui.dialog.DialogHelper;
import app.clone.dialog.PalmRejectionDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.fragment.MyDetailFragment;

@Advanced
@SinceVersion("1.5.29")
@FeatureFlag
@ClonerSetting
public class PalmRejectionSetting extends CloneOption {

    public PalmRejectionSetting() {
        super(R.drawable.ic_hand_phone_black, R.string.palm_rejection);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.palm_rejection_subtitle);
    }

    @Override
    public Boolean getValue() {
        // Any percentage above zero reads as on; for example 5 gives true and 0 gives false.
        return cloneSettings.palmRejectionWidthPercentage > 0;
    }

    @Override
    public void activate() {
        // The API check runs only when turning on from zero, so an existing value can always be
        // edited.
        if (cloneSettings.palmRejectionWidthPercentage == 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                DialogHelper.showMessage(new AlertDialog.Builder(context)
                        .setTitle(R.string.palm_rejection), context.getString(R.string.requires_api, "7.1"), android.R.string.ok, null);
                return;
            }
            // Because 5 is set before the dialog opens, getValue() reports on even if the dialog
            // is closed without any change.
            cloneSettings.palmRejectionWidthPercentage = 5;
        }
        PalmRejectionDialog dialog = new PalmRejectionDialog(((MyDetailFragment.DetailFragmentRef) host).getFragment().getActivity(), cloneSettings);
        dialog.setOnDismissListener(d -> {
            notifyOptionsChanged();
            // The overlay is removed on dismiss so it does not outlive the dialog.
            dialog.overlay.remove();
        }).show();
    }

}
