/*
 * Advanced toggle for disablePermissionPrompts that adds a platform check and an explanatory
 * dialog when it is switched on.
 */
package app.cloner.features;

import app.shared.ui.dialog.DialogHelper;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.25")
@FeatureFlag
@ClonerSetting
public class DisablePermissionPrompts extends ToggleOption {
    public DisablePermissionPrompts() {
        super(R.drawable.ic_shield_lock_black_24dp, R.string.dup_0x7f120197, R.string.dup_0x7f120196,
                "disablePermissionPrompts");
    }

    @Override
    public void activate() {
        // The checks run only when enabling; disabling falls straight through to the base toggle.
        if (!cloneSettings.disablePermissionPrompts) {
            // Runtime permission prompts exist only from Marshmallow (API 23). Older devices get a
            // message formatted with "6.0", and the early return leaves the setting unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                DialogHelper.showMessage(new AlertDialog.Builder(context).setTitle(R.string.dup_0x7f120197),
                        context.getString(R.string.dup_0x7f120459, "6.0"), android.R.string.ok, null);
                return;
            }

            // The dialog does not wait for OK: super.activate below runs at once, so the setting
            // flips while the dialog is still open.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.dup_0x7f120197)
                    .setMessage(context.getString(R.string.dup_0x7f120194) + "\n\n" +
                            context.getString(R.string.dup_0x7f120195))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

        super.activate();
    }
}
