/*
 * Places the clone's toasts at a chosen position. It is a toggle stored under the toastPosition
 * key. Its activate override opens ToastPositionDialog on the shared settings instead of just
 * switching the flag, and listeners are notified when that dialog is dismissed.
 */
package app.settings.notifications;

import app.clone.dialog.ToastPositionDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.32")
@FeatureFlag
@ClonerSetting
public class ToastPositionPreference extends ToggleOption {

    public ToastPositionPreference() {
        super(R.drawable.ic_message_settings_variant_black,
                R.string.dup_0x7f120594,
                0,
                "toastPosition");
    }

    @Override
    public void activate() {
        // The override replaces the base toggle action, so the dialog is the path through which
        // the toast position settings are changed.
        new ToastPositionDialog(context, cloneSettings).setOnDismissListener((di) -> notifyOptionsChanged()).show();
    }

}
