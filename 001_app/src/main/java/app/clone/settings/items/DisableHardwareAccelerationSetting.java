/*
 * Toggle with an info text, stored under "disableHardwareAcceleration". It overrides nothing, so
 * turning it on and off follows ToggleOption unchanged.
 */
package app.clone.settings.items;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.9")
@ClonerSetting
public class DisableHardwareAccelerationSetting extends ToggleOption {

    public DisableHardwareAccelerationSetting() {
        super(R.drawable.ic_gauge_black_24dp, R.string.disable_hardware_acceleration,
                R.string.disable_hardware_acceleration_info, "disableHardwareAcceleration");
    }

}
