/*
 * Declares an advanced, feature-flagged toggle keyed "localOnlyNotifications"; unlike the heads-up
 * toggle, it passes a second string resource instead of 0 as ToggleOption's third argument.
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
public class LocalOnlyNotificationSetting extends ToggleOption {
    public LocalOnlyNotificationSetting() {
        super(R.drawable.ic_phonelink_off_black_24dp, R.string.dup_0x7f12041e, R.string.dup_0x7f12041d, "localOnlyNotifications");
    }

}
