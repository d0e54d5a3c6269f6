/*
 * Chooses the clone's notification vibration from the CloneSettings.NotificationVibration
 * constants, labelled by an array resource. All behaviour comes from ChoiceOption.
 */
package app.settings.notifications;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class NotificationVibrationPreference extends ChoiceOption {

    public NotificationVibrationPreference() {
        // The arguments are the icon, the title, the settings key string, the choices and the
        // labels for those choices.
        super(R.drawable.ic_vibration_black_24dp,
                R.string.dup_0x7f120439,
                "notificationVibration",
                CloneSettings.NotificationVibration.values(),
                R.array.dup_0x7f030010);
    }

}
