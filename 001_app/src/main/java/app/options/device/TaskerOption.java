/*
 * Marks the integration as on when either a start or a stop task name is set in cloneSettings.
 * Both names are edited through TaskerDialog, which calls notifyOptionsChanged when it is
 * dismissed.
 */
package app.options.device;

import app.clone.dialog.TaskerDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;

import android.text.TextUtils;

import com.ixletia.appcloner.R;

@RequiredPermission("net.dinglisch.android.tasker.PERMISSION_RUN_TASKS")
@FeatureFlag
@Advanced
@ClonerSetting
public class TaskerOption extends CloneOption {
  public TaskerOption() {
    super(R.drawable.ic_settings_black_24dp, R.string.tasker_integration_option);
  }

  @Override
  public Boolean getValue() {
    // Either name alone is enough; null and empty strings both count as unset.
    return !TextUtils.isEmpty(cloneSettings.taskerStartTaskName)
        || !TextUtils.isEmpty(cloneSettings.taskerStopTaskName);
  }

  @Override
  public void activate() {
    new TaskerDialog(context, cloneSettings)
        .setOnDismissListener(d -> notifyOptionsChanged())
        .show();
  }
}
