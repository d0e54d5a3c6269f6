/*
 * Defines an advanced toggle, stored under "muteOnStart", that mutes audio when the clone starts.
 */
package app.features.media;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ToggleOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;

import com.ixletia.appcloner.R;

@ClonerSetting
@FeatureFlag
@Advanced
public class MuteOnStartFeature extends ToggleOption {
    public MuteOnStartFeature() {
        super(R.drawable.ic_volume_off_black_24dp, R.string.mute_on_start,
                R.string.mute_on_start_summary, "muteOnStart");
    }
}
