/*
 * Chooses the clone's notification priority from the CloneSettings.NotificationPriority constants,
 * labelled by an array resource. Only the summary is overridden, so that the NO_CHANGE choice
 * shows its own text while every other choice keeps the base summary.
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
public class NotificationPriorityPreference extends ChoiceOption {

    public NotificationPriorityPreference() {
        super(R.drawable.ic_priority_high_black_24dp,
                R.string.dup_0x7f120426,
                "notificationPriority",
                CloneSettings.NotificationPriority.values(),
                R.array.dup_0x7f03000e);
    }

    @Override
    public CharSequence getSummary() {
        // NO_CHANGE gets a dedicated string, and any other value falls through to the base
        // summary.
        if (cloneSettings.notificationPriority == CloneSettings.NotificationPriority.NO_CHANGE) {
            return context.getString(R.string.dup_0x7f120425);
        }
        return super.getSummary();
    }

}
