/*
 * Advanced toggle for exitAppOnScreenOff; each tap opens a configuration dialog instead of
 * flipping the value directly.
 */
package app.cloner.features;

import app.clone.dialog.ScreenOffExitDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.15")
@FeatureFlag
@ClonerSetting
public class ExitAppOnScreenOff extends ToggleOption {
    public ExitAppOnScreenOff() {
        super(R.drawable.ic_power_settings_new_black_24dp, R.string.dup_0x7f1201f3, 0, "exitAppOnScreenOff");
    }

    @Override
    public void activate() {
        // The base toggle is never called here, so the dialog alone sets the value; refreshing on
        // dismiss shows the result.
        new ScreenOffExitDialog(context, cloneSettings)
                .setOnDismissListener((d) -> notifyOptionsChanged())
                .show();
    }
}
