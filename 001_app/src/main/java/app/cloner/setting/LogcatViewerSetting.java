/*
 * Toggle for the clone's logcat viewer, declared as needing the READ_LOGS permission. Below
 * Android 5.0 it refuses to be switched on, but it can still be switched off there.
 */
package app.cloner.setting;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;
import app.shared.ui.dialog.DialogHelper;

import android.Manifest;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.9")
@FeatureFlag
@ClonerSetting
@RequiredPermission(Manifest.permission.READ_LOGS)
public class LogcatViewerSetting extends ToggleOption {

    public LogcatViewerSetting() {
        super(
                R.drawable.ic_subject_black_24dp,
                R.string.logcat_viewer,
                R.string.open_logcat_viewer_after_launching_this_clone,
                "logcatViewer"
        );
    }

    @Override
    public void activate() {
        // Enabling the viewer needs Android 5.0 or later
        if (!cloneSettings.logcatViewer && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The check reads the stored value before any toggling, so only the off-to-on path is
            // blocked. On API 20 with the option already on, the else branch runs and the base
            // class handles the tap.
            DialogHelper.showMessage(
                    new AlertDialog.Builder(context).setTitle(R.string.logcat_viewer),
                    context.getString(R.string.option_available_starting_from_android_x, "5.0"),
                    android.R.string.ok, null
            );
        } else {
            super.activate();
        }
    }
}
