/*
 * Advanced, feature-flagged toggle for the "popupBlocker" setting, with a title and summary
 * string. It adds nothing beyond the base toggle.
 */
package app.settings.items.behavior;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.32")
@FeatureFlag
@ClonerSetting
public class PopupBlockerPref extends ToggleOption {
    public PopupBlockerPref() {
        super(R.drawable.ic_block_helper_black, R.string.dup_0x7f1204ad, R.string.dup_0x7f1204ac, "popupBlocker");
    }
}
