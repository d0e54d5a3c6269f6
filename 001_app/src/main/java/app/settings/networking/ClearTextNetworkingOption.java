/*
 * Toggles the cleartext-blocking setting for a clone, and is unavailable while all networking is
 * off. Only the off-to-on path is checked. Below API 23 (Android 6.0) that path shows a
 * minimum-version message and returns without toggling; otherwise it shows an explanation and then
 * toggles. Turning the setting off toggles with no dialog.
 */
package app.settings.networking;

import app.shared.ui.dialog.DialogHelper;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.ToggleOption;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@ClonerSetting
public class ClearTextNetworkingOption extends ToggleOption {
    public ClearTextNetworkingOption() {

        super(R.drawable.ic_lock_black_24dp, R.string._fg_disable_cleartext, 0,
                "disableClearTextNetworking");

    }

    @Override
    public boolean isAvailable() {
        return !this.cloneSettings.disableAllNetworking;
    }

    @Override
    public void activate() {
        if (!this.cloneSettings.disableClearTextNetworking) {
            if (Build.VERSION.SDK_INT < 23) {
                DialogHelper.showMessage((new AlertDialog.Builder(this.context))
                                .setTitle(R.string._fg_disable_cleartext),
                        this.context.getString(R.string.min_android, "6.0"),
                        android.R.string.ok,
                        null);
                // Returning here skips super.activate(), so the flag stays off on older devices.
                return;
            }

            (new AlertDialog.Builder(this.context))
                    .setTitle(R.string._fg_disable_cleartext)
                    .setMessage(R.string._fg_cleartext_details)
                    .setPositiveButton(android.R.string.ok, null).show();
        }

        super.activate();
    }

    @Override
    public void onDataChanged() {
        if (this.cloneSettings.disableAllNetworking) {
            // Matches the other networking options: once all networking is blocked, this flag is
            // forced back to false.
            this.cloneSettings.disableClearTextNetworking = false;
        }
    }
}
