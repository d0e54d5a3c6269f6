/*
 * Toggle stored under "splashScreen". Activation does not flip the flag: it opens
 * SplashScreenDialog with the settings and host and refreshes the option when the dialog closes.
 * The option is reported unavailable while password protection is on.
 */
package app.clone.settings.items;

import app.clone.dialog.SplashScreenDialog;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.30")
@FeatureFlag
@ClonerSetting
public class SplashScreenSetting extends ToggleOption {

    public SplashScreenSetting() {
        super(R.drawable.ic_clock_start_black, R.string.splash_screen, R.string.splash_screen_subtitle, "splashScreen");
    }

    @Override
    public boolean isAvailable() {
        // With passwordProtectApp true this returns false, so the two features are never both
        // offered.
        return !cloneSettings.passwordProtectApp;
    }

    @Override
    public void activate() {
        // super.activate() is never called here, so any change to the value must come from the
        // dialog.
        new SplashScreenDialog(context, cloneSettings, host)
                .setOnDismissListener(dialog -> notifyOptionsChanged()).show();
    }

}
