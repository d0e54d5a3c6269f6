/*
 * Toggle for requestIgnoreBatteryOptimizations that declares the permission to request an
 * exemption from battery optimizations. It refuses to turn on where the platform lacks that
 * feature.
 */
package app.features.system;

import app.shared.ui.dialog.DialogHelper;

import android.Manifest;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@RequiredPermission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
@FeatureFlag
@ClonerSetting
public class BatteryOptimizationSetting extends ToggleOption {

    public BatteryOptimizationSetting() {
        super(R.drawable.ic_battery_positive_black,
                R.string.request_ignore_battery_optimizations,
                R.string.request_ignore_battery_optimizations_desc,
                "requestIgnoreBatteryOptimizations");
    }


    @Override
    public void activate() {
        // Turning it on needs Android 6.0 (API 23), which introduced battery optimization
        // exemptions. On older devices a message is shown and the flag stays off; turning it off
        // is never blocked.
        if (!cloneSettings.requestIgnoreBatteryOptimizations &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            DialogHelper.showMessage(new AlertDialog.Builder(context)
                            .setTitle(R.string.request_ignore_battery_optimizations),
                    context.getString(R.string.requires_android, "6.0"),
                    android.R.string.ok, null);
            return;
        }

        super.activate();
    }

}
