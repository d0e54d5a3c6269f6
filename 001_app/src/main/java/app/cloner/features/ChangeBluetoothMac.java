/*
 * Advanced option for the clone's Bluetooth MAC address, shown as on or off but edited only
 * through a dialog that sets a change mode.
 */
package app.cloner.features;

import app.clone.dialog.BluetoothMacDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.30")
@FeatureFlag
@ClonerSetting
public class ChangeBluetoothMac extends CloneOption {
    public ChangeBluetoothMac() {
        super(R.drawable.ic_bluetooth_black_24dp, R.string.dup_0x7f1200e9);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f1200e8);
    }

    @Override
    public Boolean getValue() {
        // Reads as on for every mode except NO_CHANGE, so any mode the dialog can choose counts as
        // enabled.
        return cloneSettings.changeBluetoothMacAddress != CloneSettings.ChangeMode.NO_CHANGE;
    }

    @Override
    public void activate() {
        // The dialog writes the mode into cloneSettings; refreshing on dismiss makes getValue show
        // the new state.
        new BluetoothMacDialog(context, cloneSettings)
                .setOnDismissListener((d) -> notifyOptionsChanged())
                .show();
    }
}
