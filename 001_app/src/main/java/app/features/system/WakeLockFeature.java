/*
 * Defines an advanced toggle, stored under "disableWakeLocks", that disables wake locks.
 */
package app.features.system;

import com.ixletia.appcloner.R;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

@ClonerSetting
@FeatureFlag
@Advanced
public class WakeLockFeature extends ToggleOption {
    public WakeLockFeature() {
        super(R.drawable.ic_battery_alert_black, R.string.disable_wake_locks,
                R.string.disable_wake_locks_summary, "disableWakeLocks");
    }
}
