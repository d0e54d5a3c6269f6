/*
 * Declares an advanced, feature-flagged toggle by passing ToggleOption an icon, a title string, 0
 * as the third argument and the key "headsUpNotifications"; all behaviour is inherited.
 */
package app.settings.notifications;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class HeadsUpNotificationSetting extends ToggleOption {
    public HeadsUpNotificationSetting() {
        super(R.drawable.ic_system_update_alt_black_24dp, R.string.dup_0x7f120418, 0, "headsUpNotifications");
    }
}
