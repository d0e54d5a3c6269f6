/*
 * Advanced, feature-flagged toggle bound to the "bringAppToFrontNotification" setting. It passes 0
 * as the summary resource, so it uses the base toggle behaviour with no extra logic.
 */
package app.settings.items.behavior;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.6")
@FeatureFlag
@ClonerSetting
public class BringAppToFrontPref extends ToggleOption {
    public BringAppToFrontPref() {
        super(R.drawable.ic_arrange_bring_to_front_black_24dp, R.string.dup_0x7f1200be, 0, "bringAppToFrontNotification");
    }
}
