/*
 * Toggle for persistentApp that changes the value through its own dialog instead of flipping it
 * directly, refreshing the options on dismissal.
 */
package app.features.system;

import app.clone.dialog.PersistentAppDialog;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.30")
@FeatureFlag
@ClonerSetting
public class PersistentAppSetting extends ToggleOption {

    public PersistentAppSetting() {
        super(R.drawable.ic_low_priority_black_24dp,
                R.string.persistent_app_flag,
                R.string.persistent_app_flag_desc,
                "persistentApp");
    }


    @Override
    public boolean isAvailable() {
        // Hidden if accessibility services are disabled, background services are blocked or noKill
        // is on. BackgroundServicesSetting in turn hides itself while persistentApp is set.
        return !cloneSettings.disableAccessibilityServices
                && !cloneSettings.noBackgroundServices
                && !cloneSettings.noKill;
    }


    @Override
    public void activate() {
        new PersistentAppDialog(context, cloneSettings)
                .setOnDismissListener(dlg -> notifyOptionsChanged())
                .show();
    }

}
