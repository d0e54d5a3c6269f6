/*
 * Advanced action option that picks what a long tap on the fingerprint sensor does. It needs the
 * fingerprint and vibrate permissions and stores its result in the action and parameter settings.
 * Tapping it chooses one of three paths, depending on whether an action is already set and on the
 * Android version.
 */
package app.settings.items.behavior;

import app.clone.settings.base.ActionOption;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.SinceVersion;
import app.settings.DontAskAgainDialog;
import app.shared.ui.dialog.DialogHelper;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@Advanced
@RequiredPermission({Manifest.permission.USE_FINGERPRINT, Manifest.permission.VIBRATE})
@SinceVersion("1.5.19")
@FeatureFlag
@ClonerSetting
public class FingerprintLongTapPref extends ActionOption {
    public FingerprintLongTapPref() {
        super(R.drawable.ic_fingerprint_black_24dp, R.string.dup_0x7f120214, "fingerprintLongTapAction", "fingerprintLongTapActionParam");
    }

    @Override
    public void activate() {
        // An action is already configured, so the user goes straight to the action chooser, with
        // no version check or warning.
        if (cloneSettings.fingerprintLongTapAction != CloneSettings.Action.NONE) {
            showDialog((DialogInterface.OnClickListener) null);
        } else if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 (Android 6.0), only an informational message is shown. "6.0" is passed
            // as the format argument of the message string.
            DialogHelper.showMessage(new AlertDialog.Builder(context).setTitle(R.string.dup_0x7f120214), context.getString(R.string.dup_0x7f120459, "6.0"), android.R.string.ok, null);
        } else {
            // On API 23 and above, a warning with a "don't ask again" choice is stored under this
            // key. The chooser opens only from its OK button.
            new DontAskAgainDialog(context, "fingerprint_long_tap_action_warning", R.string.dup_0x7f120306)
                    .setTitle(R.string.dup_0x7f120214)
                    .setMessage(R.string.dup_0x7f120451)
                    .setPositiveButton(android.R.string.ok, (d, w) -> showDialog((DialogInterface.OnClickListener) null)).show();
        }
    }
}
