/*
 * Toggles hiding of the VPN connection for a clone, and is unavailable while all networking is
 * off. Enabling requires the host detail fragment to report root access. Switching it off is
 * always allowed, because a true getValue() short-circuits the root check.
 */
package app.settings.networking;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;
import app.core.util.UiUtils;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;

@Advanced
@SinceVersion("1.5.29")
@FeatureFlag
@ClonerSetting
public class HideVpnConnectionOption extends ToggleOption {
    public HideVpnConnectionOption() {

        super(R.drawable.ic_vpn_black, R.string._fg_advanced_hide_vpn_connection, R.string._fg_advanced_hide_vpn_connection_sum,
                "hideVpnConnection");

    }

    @Override
    public boolean isAvailable() {
        return !this.cloneSettings.disableAllNetworking;
    }

    @Override
    public void activate() {
        // The host must be a MyDetailFragment.DetailFragmentRef for this cast, which is reached
        // only while the option is currently off.
        if (this.getValue() || ((MyDetailFragment.DetailFragmentRef) this.host).hasRoot()) {
            super.activate();
        } else {
            // Without root, a snackbar on the main activity explains the requirement and the value
            // is left unchanged.
            UiUtils.showSnackbar(MainActivity.getInstance(),  R.string.root_only_feature, false);
        }
    }
}
