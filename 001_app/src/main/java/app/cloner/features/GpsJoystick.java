/*
 * Advanced toggle for gpsJoystick that appears only once a spoofed location exists, and whose
 * settings are edited in a dialog.
 */
package app.cloner.features;

import app.clone.dialog.GpsJoystickDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.30")
@FeatureFlag
@ClonerSetting
public class GpsJoystick extends ToggleOption {
    public GpsJoystick() {
        super(R.drawable.ic_gamepad_circle_right_black, R.string.dup_0x7f12024c, 0, "gpsJoystick");
    }

    @Override
    public boolean isAvailable() {
        // Both coordinates must be non-null; if either is missing the option is hidden, but
        // gpsJoystick itself is not reset.
        return cloneSettings.spoofLocationLatitude != null && cloneSettings.spoofLocationLongitude != null;
    }

    @Override
    public void activate() {
        // Every tap opens the dialog; notifyOptionsChanged on dismiss redraws the list with its
        // result.
        new GpsJoystickDialog(context, cloneSettings)
                .setOnDismissListener((d) -> notifyOptionsChanged())
                .show();
    }
}
