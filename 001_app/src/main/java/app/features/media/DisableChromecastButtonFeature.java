/*
 * Defines an advanced toggle that disables the Chromecast button. Tapping it hands off to the base
 * toggle, except that turning it on below API 17 (Android 4.2) shows only a notice.
 */
package app.features.media;

import app.shared.ui.dialog.DialogHelper;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ToggleOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ClonerSetting;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@ClonerSetting
@FeatureFlag
@Advanced
public class DisableChromecastButtonFeature extends ToggleOption {
    public DisableChromecastButtonFeature() {
        super(R.drawable.ic_cast_off_black, R.string.disable_chromecast_button,
                R.string.disable_chromecast_button_summary, "disableChromecastButton");
    }

    @Override
    public void activate() {
        // Both conditions must hold to block the tap. Turning the setting off is always allowed,
        // even on an old device.
        if (!cloneSettings.disableChromecastButton && Build.VERSION.SDK_INT < 17) {
            DialogHelper.showMessage(new AlertDialog.Builder(context)
                            .setTitle(R.string.disable_chromecast_button),
                    context.getString(R.string.not_available_prior_to, "4.2"),
                    android.R.string.ok, null);
        } else {
            super.activate();
        }
    }
}
