/*
 * Toggle for fakeCalculator that gathers its settings in a dialog when switched on. It is kept
 * apart from password protection and stealth mode.
 */
package app.cloner.features;

import app.clone.dialog.FakeCalculatorDialog;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.15")
@FeatureFlag
@ClonerSetting
public class FakeCalculator extends ToggleOption {
    public FakeCalculator() {
        super(R.drawable.ic_calculator_variant_black_24dp, R.string.dup_0x7f120205, R.string.dup_0x7f120204,
                "fakeCalculator");
    }

    @Override
    public boolean isAvailable() {
        // Hidden while passwordProtectApp or stealthMode is set; PasswordProtectApp in turn hides
        // itself while fakeCalculator is on.
        return !cloneSettings.passwordProtectApp && !cloneSettings.stealthMode;
    }

    @Override
    public void activate() {
        // Enabling goes through the dialog, which sets the field; disabling calls the base toggle
        // directly.
        if (!cloneSettings.fakeCalculator) {
            new FakeCalculatorDialog(context, cloneSettings)
                    .setOnDismissListener((d) -> notifyOptionsChanged())
                    .show();
        } else {
            super.activate();
        }
    }
}
