/*
 * Advanced action option that picks what a tap on the fingerprint sensor does. It needs the
 * fingerprint and vibrate permissions. Unlike the long-tap option, it shows no warning before
 * opening the chooser.
 */
package app.settings.items.behavior;

import app.clone.settings.base.ActionOption;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.SinceVersion;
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
public class FingerprintTapPref extends ActionOption {
    public FingerprintTapPref() {
        super(R.drawable.ic_fingerprint_black_24dp, R.string.dup_0x7f120215, "fingerprintTapAction", "fingerprintTapActionParam");
    }

    @Override
    public void activate() {
        // The chooser opens when an action is already set or the device runs API 23 or newer. The
        // message branch is reached only when the action is NONE and the API level is below 23.
        if (!(cloneSettings.fingerprintTapAction == CloneSettings.Action.NONE && Build.VERSION.SDK_INT < 23)) {
            showDialog((DialogInterface.OnClickListener) null);
        } else {
            DialogHelper.showMessage(new AlertDialog.Builder(context).setTitle(R.string.dup_0x7f120215),
                    context.getString(R.string.dup_0x7f120459, "6.0"), android.R.string.ok, null);
        }
    }
}
