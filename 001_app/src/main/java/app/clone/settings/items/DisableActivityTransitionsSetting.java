/*
 * Advanced toggle stored under "disableActivityTransitions". All of its behaviour comes from
 * ToggleOption, and it passes 0 where other toggles pass an info string.
 */
package app.clone.settings.items;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.9")
@FeatureFlag
@ClonerSetting
public class DisableActivityTransitionsSetting extends ToggleOption {

    public DisableActivityTransitionsSetting() {
        super(R.drawable.ic_compare_arrows_black_24dp, R.string.disable_activity_transitions, 0,
                "disableActivityTransitions");
    }

}
