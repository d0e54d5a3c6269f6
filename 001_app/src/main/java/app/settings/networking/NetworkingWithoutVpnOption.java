/*
 * Toggles the setting that disables networking without a VPN, and is unavailable while all
 * networking is off. Enabling it is blocked below API 21 with a minimum-Android message. Disabling
 * always goes through to the base toggle, so a flag that is already set can still be cleared on
 * any device.
 */
package app.settings.networking;

import app.shared.ui.dialog.DialogHelper;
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
@SinceVersion("1.5.25")
@FeatureFlag
@ClonerSetting
public class NetworkingWithoutVpnOption extends ToggleOption {
    public NetworkingWithoutVpnOption() {

        super(R.drawable.ic_key, R.string._fg_disable_networking_without_vpn, R.string._fg_disable_networking_without_vpn_details,
                "disableNetworkingWithoutVpn");

    }

    @Override
    public boolean isAvailable() {
        return !this.cloneSettings.disableAllNetworking;
    }

    @Override
    public void activate() {
        // Example: on API 19 with the flag off, both tests hold and the message is shown. With the
        // flag on, the first test fails and super.activate() runs.
        if (!this.cloneSettings.disableNetworkingWithoutVpn && Build.VERSION.SDK_INT < 21) {
            DialogHelper.showMessage(
                    (new AlertDialog.Builder(this.context))
                            .setTitle(R.string._fg_disable_networking_without_vpn),

                    this.context.getString(R.string.min_android, "5.0"),
                    android.R.string.ok,
                    null);
        } else {
            super.activate();
        }
    }

    @Override
    public void onDataChanged() {
        if (this.cloneSettings.disableAllNetworking) {
            // Cleared once all networking is blocked, the same rule every dependent option in this
            // package follows.
            this.cloneSettings.disableNetworkingWithoutVpn = false;
        }
    }
}
