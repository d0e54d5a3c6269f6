/*
 * Defines a toggle that mutes the microphone in the clone, stored under "muteMic". Its annotation
 * declares MODIFY_AUDIO_SETTINGS as a required permission.
 */
package app.features.media;

import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@ClonerSetting
@FeatureFlag
@SinceVersion("1.5.10")
@RequiredPermission("android.permission.MODIFY_AUDIO_SETTINGS")
public class MuteMicFeature extends ToggleOption {
    public MuteMicFeature() {
        super(R.drawable.ic_mic_off_black_24dp, R.string.mute_mic,
                R.string.mute_mic_summary, "muteMic");
    }
}
