/*
 * Declares an advanced, feature-flagged toggle keyed as "localActivities" that shares its summary
 * resource with LocalBroadcastsSetting. Nothing is overridden, so ToggleOption supplies all
 * behavior.
 */
package app.cloner.settings.toggles;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.18")
@FeatureFlag
public class LocalActivitiesSetting extends ToggleOption {

    public LocalActivitiesSetting() {
        super(
                R.drawable.ic_stop_screen_share_black_24dp,
                R.string.local_activities,
                R.string.allow_to_interact_with_other_clones_on_this_phone,
                "localActivities"
        );
    }
}
