/*
 * A plain on/off option whose state lives under the "flashlightWhileAppOpen" key. The icon, title
 * and summary resources go to ToggleOption, and the annotations mark it as advanced, flag-gated
 * and needing the camera and flashlight permissions.
 */
package app.options.device;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@RequiredPermission({"android.permission.CAMERA", "android.permission.FLASHLIGHT"})
@SinceVersion("1.5.32")
@Advanced
@FeatureFlag
@ClonerSetting
public class FlashlightOption extends ToggleOption {
  public FlashlightOption() {
    super(R.drawable.ic_flashlight_black, R.string.flashlight_option, R.string.flashlight_option_summary,
        "flashlightWhileAppOpen");
  }
}
