/*
 * Toggles blocking of mobile data for a clone, and is unavailable while all networking is off.
 * Unlike most toggles here, it runs the base toggle first on every API level, then shows a restart
 * notice if the flag ended up on. Below API 21 that notice is a plain alert carrying an extra
 * warning string; from API 21 on it is a don't-ask-again dialog.
 */
package app.settings.networking;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.ToggleOption;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.settings.DontAskAgainDialog;

@Advanced
@RequiredPermission({
        "android.permission.ACCESS_WIFI_STATE",
        "android.permission.ACCESS_NETWORK_STATE",
        "android.permission.SYSTEM_ALERT_WINDOW"})
@FeatureFlag
@ClonerSetting
public class MobileDataOption extends ToggleOption {
    public MobileDataOption() {

        super(R.drawable.ic_wifi_lock_black_24dp, R.string._fg_disable_mobile_data, R.string._fg_disable_mobile_data_details,
                "disableMobileData");

    }

    @Override
    public boolean isAvailable() {
        return !this.cloneSettings.disableAllNetworking;
    }

    @Override
    public void activate() {
        // Toggling first means the check below sees the new value; switching the setting off shows
        // no dialog at all.
        super.activate();
        if (this.cloneSettings.disableMobileData) {
            if (Build.VERSION.SDK_INT < 21) {
                (new AlertDialog.Builder(this.context))
                        .setTitle(R.string._fg_disable_mobile_data)
                        .setMessage(this.context.getString(R.string._fg_disable_mobile_data_warning_5_1)
                                + "\n\n" + this.context.getString(R.string.action_works_after_restart))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                (new DontAskAgainDialog(this.context, "disable_mobile_data_info", R.string._fg_settings_restart_required))
                        .setTitle(R.string._fg_disable_mobile_data)
                        .setMessage(R.string.action_works_after_restart)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    @Override
    public void onDataChanged() {
        if (this.cloneSettings.disableAllNetworking) {
            // Forces this flag off whenever all networking is blocked, keeping it from staying set
            // while the option is unavailable.
            this.cloneSettings.disableMobileData = false;
        }
    }
}
