/*
 * A toggle stored under the "joystickPointer" key. Activating it opens JoystickDialog instead of
 * running the inherited toggle action; the dialog changes cloneSettings, and notifyOptionsChanged
 * is called when it is dismissed.
 */
package app.options.tv;

import app.clone.dialog.JoystickDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.4.14")
@FeatureFlag
@Advanced
@ClonerSetting
public class JoystickPointerOption extends ToggleOption {
  public JoystickPointerOption() {
    super(R.drawable.ic_cross_hair_black_24dp, R.string.joystick_pointer, R.string.joystick_pointer_summary,
        "joystickPointer");
  }

  @Override
  public void activate() {
    new JoystickDialog(context, cloneSettings)
        .setOnDismissListener(d -> notifyOptionsChanged())
        .show();
  }
}
