/*
 * Toggle for disableDeviceAdmin that is hidden while disableCameras is set.
 */
package app.cloner.features;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@ClonerSetting
public class DisableDeviceAdmin extends ToggleOption {
    public DisableDeviceAdmin() {
        super(R.drawable.ic_hash_back_24dp, R.string.dup_0x7f120182, R.string.dup_0x7f120181, "disableDeviceAdmin");
    }

    @Override
    public boolean isAvailable() {
        // This only hides the option; a stored disableDeviceAdmin value is left as it was.
        return !cloneSettings.disableCameras;
    }
}
