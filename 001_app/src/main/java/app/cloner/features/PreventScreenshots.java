/*
 * Advanced toggle for preventScreenshots that is withdrawn while the opposing allowScreenshots
 * setting is on.
 */
package app.cloner.features;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class PreventScreenshots extends ToggleOption {
    public PreventScreenshots() {
        super(R.drawable.ic_screen_share_black_24dp, R.string.dup_0x7f1204c9, R.string.dup_0x7f1204c8,
                "preventScreenshots");
    }

    @Override
    public boolean isAvailable() {
        // This only hides the option; preventScreenshots keeps its stored value.
        return !cloneSettings.allowScreenshots;
    }
}
