/*
 * Chooses the clone's notification visibility from the CloneSettings.NotificationVisibility
 * constants. The only added behaviour is a warning dialog when PRIVATE is picked. That dialog can
 * be silenced under its own key, and the choice is accepted in every case.
 */
package app.settings.notifications;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ChoiceOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

import android.content.DialogInterface;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.settings.DontAskAgainDialog;

@Advanced
@FeatureFlag
@ClonerSetting
public class NotificationVisibilityPreference extends ChoiceOption {

    public NotificationVisibilityPreference() {
        super(R.drawable.ic_visibility_black_24dp,
                R.string.dup_0x7f12043b,
                "notificationVisibility",
                CloneSettings.NotificationVisibility.values(),
                R.array.dup_0x7f030011);
    }

    @Override
    public boolean acceptChoice(Object choice, DialogInterface dialogInterface) {
        // Only PRIVATE brings up the warning; all other values pass through silently.
        if (CloneSettings.NotificationVisibility.PRIVATE.equals(choice)) {
            // The key string is what DontAskAgainDialog is given for this warning, so changing it
            // means a user who chose not to be asked again would see the warning again.
            new DontAskAgainDialog(context, "notification_visibility_warning", R.string.dup_0x7f120306)
                    .setTitle(R.string.dup_0x7f12043b)
                    .setMessage(R.string.dup_0x7f12043a)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        // Always accepts, so the warning informs the user but never blocks the choice.
        return true;
    }

}
