/*
 * On/off setting that shows the time on the clone's notifications. It is stored under the
 * showNotificationTime key, and all behaviour comes from ToggleOption.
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
public class ShowNotificationTimePreference extends ToggleOption {

    public ShowNotificationTimePreference() {
        super(R.drawable.ic_access_time_black_24dp,
                R.string.dup_0x7f12042e,
                0,
                "showNotificationTime");
    }

}
