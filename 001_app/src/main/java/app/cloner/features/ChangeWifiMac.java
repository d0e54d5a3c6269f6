/*
 * Option for the clone's Wi-Fi MAC address, read from changeWifiMacAddress and edited through a
 * dialog builder; unlike the Bluetooth option it carries no Advanced annotation.
 */
package app.cloner.features;

import app.clone.dialog.WifiMacDialogBuilder;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ClonerSetting;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@SinceVersion("1.5.30")
@FeatureFlag
@ClonerSetting
public class ChangeWifiMac extends CloneOption {
    public ChangeWifiMac() {
        super(R.drawable.ic_network_wifi_black_24dp, R.string.dup_0x7f1200ef);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f1200ee);
    }

    @Override
    public Boolean getValue() {
        // Any mode other than NO_CHANGE counts as on.
        return cloneSettings.changeWifiMacAddress != CloneSettings.ChangeMode.NO_CHANGE;
    }

    @Override
    public void activate() {
        // Opens the builder on every tap; the dismiss listener refreshes the list once the builder
        // has written cloneSettings.
        new WifiMacDialogBuilder(context, cloneSettings)
                .setOnDismissListener((d) -> notifyOptionsChanged())
                .show();
    }
}
