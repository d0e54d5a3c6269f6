/*
 * Toggle stored under "pictureInPictureNotification". Turning it on below Android 8.0 (API 26, O)
 * is blocked with a message, and every other case goes to ToggleOption.
 */
package app.clone.settings.items;

import app.shared.ui.dialog.DialogHelper;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@FeatureFlag
@ClonerSetting
public class PictureInPictureSetting extends ToggleOption {

    public PictureInPictureSetting() {
        super(R.drawable.ic_picture_in_picture_black_24dp, R.string.allow_picture_in_picture,
                R.string.allow_picture_in_picture_info, "pictureInPictureNotification");
    }

    @Override
    public void activate() {
        // The current value is checked first, so only an off-to-on change is gated and a flag that
        // is already on can always be turned off.
        if (!cloneSettings.pictureInPictureNotification
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Shows a single OK message and returns without calling super, so the value stays
            // false.
            DialogHelper.showMessage(new AlertDialog.Builder(context)
                    .setTitle(R.string.allow_picture_in_picture), context.getString(R.string.requires_api, "8.0"), android.R.string.ok, null);
            return;
        }
        super.activate();
    }

}
