/*
 * Presents the switch that cuts off all networking for a clone. Tapping it does not flip the flag
 * directly: it opens a dialog that edits the clone settings, and the option list is refreshed when
 * that dialog is dismissed. Below API 21 the dialog opens only if the flag is already set, so an
 * existing setting can still be turned off. With the flag unset, those devices get a
 * minimum-Android message instead.
 */
package app.settings.networking;

import app.shared.ui.dialog.DialogHelper;
import app.clone.dialog.DisableNetworkingDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@Advanced
@RequiredPermission("android.permission.ACCESS_NETWORK_STATE")
@SinceVersion("1.5.32")
@FeatureFlag
@ClonerSetting
public class AllNetworkingOption extends ToggleOption {
    public AllNetworkingOption() {

        // Passes 0 where the sibling options pass a details string resource.
        super(R.drawable.ic_data_usage_black_24dp, R.string._fg_disable_networking, 0, "disableAllNetworking");

    }

    @Override
    public void activate() {
        // Example: on API 19 with the flag off, both tests are false and the else branch shows the
        // "5.0" message.
        if (this.cloneSettings.disableAllNetworking || Build.VERSION.SDK_INT >= 21) {

                new DisableNetworkingDialog(this.context, this.cloneSettings)
                .setOnDismissListener(dialog -> notifyOptionsChanged())
                .show();

        } else {
            DialogHelper.showMessage(

                    (new AlertDialog.Builder(this.context))
                            .setTitle(R.string._fg_disable_networking),

                    this.context.getString(R.string.min_android, "5.0"),
                    android.R.string.ok,
                    null);
        }
    }
}
