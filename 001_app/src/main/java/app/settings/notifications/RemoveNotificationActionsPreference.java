/*
 * On/off setting that removes action buttons from the clone's notifications. It is stored under
 * the removeNotificationActions key, and all behaviour comes from ToggleOption.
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
public class RemoveNotificationActionsPreference extends ToggleOption {

    public RemoveNotificationActionsPreference() {
        // The arguments are the icon, the title, the summary string and the settings key.
        super(R.drawable.ic_highlight_off_black_24dp,
                R.string.dup_0x7f120429,
                R.string.dup_0x7f120428,
                "removeNotificationActions");
    }

}
