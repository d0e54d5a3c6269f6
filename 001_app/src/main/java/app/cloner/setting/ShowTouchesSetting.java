/*
 * Declares a feature-flagged on/off option bound through ToggleOption to the key "showTouches",
 * annotated as needing the WRITE_SETTINGS permission, with its own icon and two string resources.
 */
package app.cloner.setting;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.ToggleOption;

import android.Manifest;

import com.ixletia.appcloner.R;

@RequiredPermission(value = Manifest.permission.WRITE_SETTINGS)
@FeatureFlag
@ClonerSetting
public class ShowTouchesSetting extends ToggleOption {
	public ShowTouchesSetting() {
		super(R.drawable.ic_touch_app_black_24dp, R.string.dup_0x7f120553, R.string.dup_0x7f120552, "showTouches");
	}
}
