/*
 * On/off setting for simplified notifications in the clone. It is stored under the
 * simpleNotifications key, and all behaviour comes from ToggleOption.
 */
package app.settings.notifications;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.5.19")
@FeatureFlag
@ClonerSetting
public class SimpleNotificationsPreference extends ToggleOption {

    public SimpleNotificationsPreference() {
        // The arguments are the icon, the title, the summary string and the settings key.
        super(R.drawable.ic_image_off_black_24dp,
                R.string.dup_0x7f120557,
                R.string.dup_0x7f120556,
                "simpleNotifications");
    }

}
