/*
 * Toggle for the clone's floating app mode, stored under floatingApp, which declares the overlay,
 * task-reordering and vibration permissions. Activation does not flip the flag directly: it opens
 * a floating app dialog and refreshes the options once that dialog is dismissed.
 */
package app.clone.settings.items;

import app.clone.dialog.FloatingAppDialog;

import android.Manifest;

import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.RequiredPermission;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@RequiredPermission({Manifest.permission.SYSTEM_ALERT_WINDOW,
        Manifest.permission.REORDER_TASKS,
        Manifest.permission.VIBRATE})
@SinceVersion("1.5.29")
@FeatureFlag
@ClonerSetting
public class FloatingAppSetting extends ToggleOption {

    public FloatingAppSetting() {
        super(R.drawable.ic_maximize_black_24dp,
                R.string.floating_app,
                0,
                "floatingApp");
    }


    @Override
    public boolean isAvailable() {
        // Not offered while the free-form window option is on.
        return !cloneSettings.freeFormWindow;
    }


    @Override
    public void activate() {
        new FloatingAppDialog(context, cloneSettings)
                .setOnDismissListener(dlg -> notifyOptionsChanged())
                .show();
    }

}
