/*
 * Toggle for the wideColorGamut flag that checks, before turning it on, that both the Android
 * version and the current screen support wide colour gamut. Turning it off always passes straight
 * to the base toggle.
 */
package app.clone.settings.items;

import app.shared.ui.dialog.DialogHelper;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.19")
@ClonerSetting
public class WideColorGamutSetting extends ToggleOption {

    public WideColorGamutSetting() {
        super(R.drawable.ic_palette_black_24dp,
                R.string.wide_color_gamut,
                R.string.wide_color_gamut_desc,
                "wideColorGamut");
    }


    @Override
    public void activate() {
        if (!cloneSettings.wideColorGamut) {
            // This check comes first because Configuration.isScreenWideColorGamut exists only from
            // Android 8.0 (API 26), so the next call would fail on older devices.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                DialogHelper.showMessage(new AlertDialog.Builder(context)
                                .setTitle(R.string.wide_color_gamut),
                        context.getString(R.string.requires_android, "8.0"),
                        android.R.string.ok, null);
                return;
            }
            // On a screen whose configuration reports no wide gamut support, a plain dialog is
            // shown and the flag stays off.
            if (!context.getResources().getConfiguration().isScreenWideColorGamut()) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.wide_color_gamut)
                        .setMessage(R.string.device_screen_gamut_not_supported)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            }
        }
        super.activate();
    }

}
