/*
 * Defines an advanced toggle with no behaviour of its own that disables haptic feedback, stored
 * under the key "disableHapticFeedback". It supplies only an icon, title, summary and key to
 * ToggleOption.
 */
package app.features.media;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ToggleOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.R;

@ClonerSetting
@SinceVersion("1.5.26")
@FeatureFlag
@Advanced
public class DisableHapticFeedbackFeature extends ToggleOption {
    public DisableHapticFeedbackFeature() {
        super(R.drawable.ic_vibrate_off, R.string.disable_haptic_feedback,
                R.string.disable_haptic_feedback_summary, "disableHapticFeedback");
    }
}
