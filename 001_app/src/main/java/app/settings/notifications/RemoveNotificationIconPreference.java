/*
 * On/off setting that removes the clone's notification icon, stored under removeNotificationIcon.
 * After each data change, it switches off replaceNotificationIcon whenever removal is on, so the
 * two icon settings are never on together.
 */
package app.settings.notifications;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.7")
@FeatureFlag
@ClonerSetting
public class RemoveNotificationIconPreference extends ToggleOption {

    public RemoveNotificationIconPreference() {
        super(R.drawable.ic_do_not_disturb_alt_black_24dp,
                R.string.dup_0x7f12042a,
                0,
                "removeNotificationIcon");
    }

    @Override
    public void onDataChanged() {
        // Removal takes priority. For example, turning this on while replacement is on ends with
        // replace false and remove true.
        if (cloneSettings.removeNotificationIcon) {
            cloneSettings.replaceNotificationIcon = false;
        }
    }

}
