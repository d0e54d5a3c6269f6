/*
 * Toggle for removeLauncherIconShortcuts, offered only while the launcher icon itself is kept.
 * Turning it on is gated by Android version.
 */
package app.features.system;

import app.shared.ui.dialog.DialogHelper;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@FeatureFlag
@ClonerSetting
public class LauncherIconShortcutsSetting extends ToggleOption {

    public LauncherIconShortcutsSetting() {
        super(R.drawable.ic_arrow_down_drop_circle_outline_black_24dp,
                R.string.remove_launcher_icon_shortcuts,
                0,
                "removeLauncherIconShortcuts");
    }


    @Override
    public boolean isAvailable() {
        // Hidden whenever removeLauncherIcon is set.
        return !cloneSettings.removeLauncherIcon;
    }


    @Override
    public void activate() {
        // When turning it on below Android 8.0, a message is shown and the flag is not changed. On
        // 8.0 and above, an informational note appears and the toggle still goes ahead, because
        // that dialog does not block. Turning it off goes straight to the base toggle.
        if (!cloneSettings.removeLauncherIconShortcuts) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                DialogHelper.showMessage(new AlertDialog.Builder(context)
                                .setTitle(R.string.remove_launcher_icon_shortcuts),
                        context.getString(R.string.requires_android, "8.0"),
                        android.R.string.ok, null);
                return;
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.remove_launcher_icon_shortcuts)
                        .setMessage(R.string.remove_launcher_icon_shortcuts_desc_note)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }

        super.activate();
    }

}
