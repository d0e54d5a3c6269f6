/*
 * Declares an advanced, feature-flagged on/off option that ToggleOption binds to the key
 * "showAppInfoNotification", with 0 in place of the string resource the other toggles pass third.
 */
package app.cloner.setting;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.18")
@FeatureFlag
@ClonerSetting
public class ShowAppInfoSetting extends ToggleOption {
	public ShowAppInfoSetting() {
		super(R.drawable.ic_info_outline_black_24dp, R.string.dup_0x7f12054b, 0, "showAppInfoNotification");
	}
}
