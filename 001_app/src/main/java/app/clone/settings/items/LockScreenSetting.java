/*
 * Advanced toggle with an info text, stored under "showOnLockScreen". It adds nothing to
 * ToggleOption, so its key and resources are all that define it.
 */
package app.clone.settings.items;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class LockScreenSetting extends ToggleOption {

    public LockScreenSetting() {
        super(R.drawable.ic_lock_black_24dp, R.string.allow_lock_screen,
                R.string.allow_lock_screen_info, "showOnLockScreen");
    }

}
