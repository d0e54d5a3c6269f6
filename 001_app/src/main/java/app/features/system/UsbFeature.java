/*
 * Defines an option covering USB host and accessory mode events, edited through UsbDialog.
 */
package app.features.system;

import app.clone.dialog.UsbDialog;

import com.ixletia.appcloner.R;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.CloneOption;

@ClonerSetting
@SinceVersion("1.4.19")
public class UsbFeature extends CloneOption {
    public UsbFeature() {
        super(R.drawable.ic_usb_black_24dp, R.string.usb);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.disable_usb_host_or_accessory_mode_summary);
    }

    @Override
    public Boolean getValue() {
        // Reads as on if either host-mode or accessory-mode events are disabled.
        return cloneSettings.disableUsbHostModeEvents ||
                cloneSettings.disableUsbAccessoryModeEvents;
    }

    @Override
    public void activate() {
        // notifyOptionsChanged() on dismiss refreshes the shown state after the dialog changes
        // either flag.
        new UsbDialog(context, cloneSettings)
                .setOnDismissListener(dialog -> notifyOptionsChanged())
                .show();
    }
}
