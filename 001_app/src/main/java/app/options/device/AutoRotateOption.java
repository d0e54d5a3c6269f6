/*
 * Exposes the clone's auto-rotate setting as a three-state value: null leaves the device default,
 * and true or false forces rotation on or off. AutoRotateDialog edits cloneSettings, and
 * notifyOptionsChanged runs on dismiss to refresh the summary and value.
 */
package app.options.device;

import app.clone.dialog.AutoRotateDialog;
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
public class AutoRotateOption extends CloneOption {
  public AutoRotateOption() {
    super(R.drawable.ic_screen_rotation_black_24dp, R.string.device_option_auto_rotate);
  }

  @Override
  public CharSequence getSummary() {
    Boolean autoRotate = cloneSettings.autoRotate;
    // Null maps to the default label; otherwise the boxed value picks the enabled or disabled
    // label.
    return autoRotate != null
        ? autoRotate ? context.getString(R.string.enabled) : context.getString(R.string.disabled)
        : context.getString(R.string.default_);
  }

  @Override
  public Boolean getValue() {
    // Either explicit choice, even false, marks the option as set.
    return cloneSettings.autoRotate != null;
  }

  @Override
  public void activate() {
    new AutoRotateDialog(context, cloneSettings)
        .setOnDismissListener(d -> notifyOptionsChanged())
        .show();
  }
}
