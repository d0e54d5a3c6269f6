/*
 * Declares an advanced, feature-flagged toggle keyed as "localBroadcastsServices" that shares its
 * summary resource with LocalActivitiesSetting. With no overrides, ToggleOption supplies all
 * behavior.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.15")
@FeatureFlag
public class LocalBroadcastsSetting extends ToggleOption {

    public LocalBroadcastsSetting() {
        super(
                R.drawable.ic_stop_screen_share_black_24dp,
                R.string.local_broadcasts,
                R.string.allow_to_interact_with_other_clones_on_this_phone,
                "localBroadcastsServices"
        );
    }
}
