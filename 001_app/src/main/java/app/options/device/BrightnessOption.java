/*
 * Shows and edits a brightness level to set when the clone starts, held in setBrightnessOnStart,
 * where null means no change. BrightnessDialog edits the value, and dismissing it triggers
 * notifyOptionsChanged.
 */
package app.options.device;

import app.clone.dialog.BrightnessDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;

import com.ixletia.appcloner.R;

@RequiredPermission({"android.permission.READ_SETTINGS", "android.permission.WRITE_SETTINGS"})
@FeatureFlag
@Advanced
@ClonerSetting
public class BrightnessOption extends CloneOption {
  public BrightnessOption() {
    super(R.drawable.ic_brightness_medium_black_24dp, R.string.brightness_option);
  }

  @Override
  public CharSequence getSummary() {
    // The getValue check guards against unboxing a null setting. A stored 0.456 is scaled by 100
    // and becomes Math.round(45.6) = 46, shown as "46%"; an unset value gives a null summary.
    return getValue() ? Math.round(cloneSettings.setBrightnessOnStart * 100) + "%" : null;
  }

  @Override
  public Boolean getValue() {
    return cloneSettings.setBrightnessOnStart != null;
  }

  @Override
  public void activate() {
    new BrightnessDialog(context, cloneSettings)
        .setOnDismissListener(d -> notifyOptionsChanged())
        .show();
  }
}
