/*
 * Toggles whether a clone may use the network in the background, and is unavailable while all
 * networking is disabled. Tapping runs the base toggle and, if the flag ends up on, shows a
 * restart notice. Below API 21 the toggle is refused unless the flag is already on, so there it
 * can only be switched off.
 */
package app.settings.networking;

import app.shared.ui.dialog.DialogHelper;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.ToggleOption;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.settings.DontAskAgainDialog;

@Advanced
@RequiredPermission("android.permission.ACCESS_NETWORK_STATE")
@FeatureFlag
@ClonerSetting
public class BackgroundNetworkingOption extends ToggleOption {
    public BackgroundNetworkingOption() {

        super(R.drawable.ic_data_usage_black_24dp, R.string._fg_disable_background_networking, R.string._fg_disable_background_networking_details,
                "disableBackgroundNetworking");

    }

    @Override
    public boolean isAvailable() {
        // Every option in this package except the all-networking one uses this same test, so
        // disabling all networking makes all of them unavailable.
        return !this.cloneSettings.disableAllNetworking;
    }

    @Override
    public void activate() {
        if (this.cloneSettings.disableBackgroundNetworking || Build.VERSION.SDK_INT >= 21) {
            super.activate();
            // The flag is read after super.activate(), so the notice appears only when this tap
            // left it on. The "disable_background_networking_info" key identifies this notice to
            // the don't-ask-again dialog.
            if (this.cloneSettings.disableBackgroundNetworking) {
                (new DontAskAgainDialog(this.context, "disable_background_networking_info", R.string._fg_settings_restart_required))
                        .setTitle(R.string._fg_disable_background_networking)
                        .setMessage(R.string.action_works_after_restart)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        } else {
            DialogHelper.showMessage(
                    (new AlertDialog.Builder(this.context))
                            .setTitle(R.string._fg_disable_background_networking),

                    this.context.getString(R.string.min_android, "5.0"),
                    android.R.string.ok,
                    null);
        }
    }

    @Override
    public void onDataChanged() {
        // Resets this flag once all networking is off, so an unavailable option cannot stay
        // switched on underneath the broader one.
        if (this.cloneSettings.disableAllNetworking) {
            this.cloneSettings.disableBackgroundNetworking = false;
        }
    }
}
