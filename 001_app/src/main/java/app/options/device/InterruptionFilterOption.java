/*
 * Marks the option as set whenever interruptionFilter holds any value, with null meaning
 * untouched, and opens InterruptionFilterDialog to choose that value. The dialog edits
 * cloneSettings, and notifyOptionsChanged on dismiss refreshes the shown value; the annotation
 * requests notification-policy access.
 */
package app.options.device;

import app.clone.dialog.InterruptionFilterDialog;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;

import com.ixletia.appcloner.R;

@RequiredPermission("android.permission.ACCESS_NOTIFICATION_POLICY")
@FeatureFlag
@ClonerSetting
public class InterruptionFilterOption extends CloneOption {
  public InterruptionFilterOption() {
    super(R.drawable.ic_do_not_disturb_on_black_24dp, R.string.interruption_filter_option);
  }

  @Override
  public Boolean getValue() {
    return cloneSettings.interruptionFilter != null;
  }

  @Override
  public void activate() {
    new InterruptionFilterDialog(context, cloneSettings)
        .setOnDismissListener(d -> notifyOptionsChanged())
        .show();
  }
}
