/*
 * Plain toggle bound to the launchQuickSettingsTile setting, feature-flagged, with no behaviour
 * beyond the base toggle's.
 */
package app.features.system;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@FeatureFlag
@ClonerSetting
public class QuickSettingsTileSetting extends ToggleOption {

    public QuickSettingsTileSetting() {
        super(R.drawable.ic_view_module_black_24dp,
                R.string.quick_settings_tile,
                R.string.quick_settings_tile_desc,
                "launchQuickSettingsTile");
    }

}
