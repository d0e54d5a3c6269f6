/*
 * Toggle for passwordProtectApp, annotated as requiring the overlay permission, that sets a
 * password through a dialog when switched on.
 */
package app.cloner.features;

import app.clone.dialog.AppPasswordDialog;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@RequiredPermission("android.permission.SYSTEM_ALERT_WINDOW")
@FeatureFlag
@ClonerSetting
public class PasswordProtectApp extends ToggleOption {
    public PasswordProtectApp() {
        super(R.drawable.ic_lock_black_24dp, R.string.dup_0x7f12047e, 0, "passwordProtectApp");
    }

    @Override
    public boolean isAvailable() {
        // Hidden while fakeCalculator is on; FakeCalculator hides itself in turn while this is
        // set.
        return !cloneSettings.fakeCalculator;
    }

    @Override
    public void activate() {
        // Enabling goes through the password dialog, which sets the field; disabling uses the base
        // toggle directly.
        if (!cloneSettings.passwordProtectApp) {
            new AppPasswordDialog(context, cloneSettings)
                    .setOnDismissListener((d) -> notifyOptionsChanged())
                    .show();
        } else {
            super.activate();
        }
    }
}
