/*
 * Declares an advanced, feature-flagged toggle keyed "noOngoingNotifications", passing
 * ToggleOption an icon, a title string and 0 as the third argument; no behaviour is added here.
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
public class OngoingNotificationSetting extends ToggleOption {
    public OngoingNotificationSetting() {
        super(R.drawable.ic_clear_all_black_24dp, R.string.dup_0x7f12041f, 0, "noOngoingNotifications");
    }
}
