/*
 * Advanced, feature-flagged toggle that stores its state in the "backAlwaysFinishes" setting. It
 * shows an arrow icon, a title and a summary string, and adds no behaviour beyond the base toggle.
 */
package app.settings.items.behavior;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.19")
@FeatureFlag
@ClonerSetting
public class BackAlwaysFinishesPref extends ToggleOption {
    public BackAlwaysFinishesPref() {
        super(R.drawable.ic_arrow_left_circle_black_24dp, R.string.dup_0x7f1200ae, R.string.dup_0x7f1200ad, "backAlwaysFinishes");
    }
}
