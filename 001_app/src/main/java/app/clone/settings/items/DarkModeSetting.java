/*
 * Toggle for allowing dark mode in the clone. Turning it on is refused with a message below
 * Android 10 (API 29, Q), and every other case goes to ToggleOption.
 */
package app.clone.settings.items;

import app.shared.ui.dialog.DialogHelper;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.30")
@ClonerSetting
public class DarkModeSetting extends ToggleOption {

    public DarkModeSetting() {
        super(R.drawable.ic_brightness_2_black, R.string.allow_dark_mode,
                R.string.allow_dark_mode_info, "allowDarkMode");
    }

    @Override
    public void activate() {
        // The current value is checked first, so only an off-to-on change is gated and a flag that
        // is already set can still be switched off on an older device.
        if (!cloneSettings.allowDarkMode
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The requires_api string is filled with "10" to match the Q check above, and the
            // method returns without calling super.
            DialogHelper.showMessage(new AlertDialog.Builder(context)
                    .setTitle(R.string.allow_dark_mode), context.getString(R.string.requires_api, "10"), android.R.string.ok, null);
            return;
        }
        super.activate();
    }

}
