/*
 * Advanced toggle stored under "allowScreenshots". Its only added rule is availability, which it
 * reports as false whenever cloneSettings.preventScreenshots is true.
 */
package app.clone.settings.items;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.29")
@FeatureFlag
@ClonerSetting
public class ScreenshotSetting extends ToggleOption {

    public ScreenshotSetting() {
        super(R.drawable.ic_screen_share_black_24dp, R.string.allow_screenshot,
                R.string.allow_screenshot_info, "allowScreenshots");
    }

    @Override
    public boolean isAvailable() {
        // The two settings exclude each other: with preventScreenshots true this returns false,
        // and with it false this returns true.
        return !cloneSettings.preventScreenshots;
    }

}
