/*
 * Reports whether the clone has any auto-press buttons configured, and opens AutoPressDialog to
 * edit them. The dialog edits cloneSettings directly, and its dismiss listener calls
 * notifyOptionsChanged so the displayed state is refreshed afterwards.
 */
package app.options.device;

import app.clone.dialog.AutoPressDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

import com.ixletia.appcloner.R;

import java.util.List;

@FeatureFlag
@Advanced
@ClonerSetting
public class AutoPressOption extends CloneOption {
  public AutoPressOption() {
    super(R.drawable.ic_touch_app_black_24dp, R.string.auto_press_button_option);
  }

  @Override
  public Boolean getValue() {
    List<?> autoPressButtons = cloneSettings.autoPressButtons;
    // A null list and an empty list both count as off.
    return autoPressButtons != null
        && !autoPressButtons.isEmpty();
  }

  @Override
  public void activate() {
    new AutoPressDialog(context, cloneSettings)
        .setOnDismissListener(d -> notifyOptionsChanged())
        .show();
  }
}
