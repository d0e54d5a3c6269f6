/*
 * Advanced action option that chooses what a long press on the back key does. It is stored in the
 * "longPressBackAction" setting and its parameter field, and relies on the base action chooser.
 */
package app.settings.items.behavior;

import app.clone.settings.base.ActionOption;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.19")
@FeatureFlag
@ClonerSetting
public class LongPressBackPref extends ActionOption {
    public LongPressBackPref() {
        super(R.drawable.ic_arrow_back_black_24dp, R.string.dup_0x7f1203b0, "longPressBackAction", "longPressBackActionParam");
    }
}
