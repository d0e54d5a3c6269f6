/*
 * Shows and edits a notification quiet-time window. The on/off state comes from
 * cloneSettings.notificationQuietTime. The start and end values are shown only while it is on.
 * Editing happens in QuietTimeDialog, which works on the same settings object, and listeners are
 * notified when that dialog is dismissed.
 */
package app.settings.notifications;

import app.clone.dialog.QuietTimeDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class NotificationQuietTimePreference extends CloneOption {

    public NotificationQuietTimePreference() {
        super(R.drawable.ic_do_not_disturb_on_black_24dp,
                R.string.dup_0x7f120427);
    }

    @Override
    public CharSequence getSummary() {
        // When on, joins the start and end with " - ". When off, it returns an empty string rather
        // than null.
        return getValue() ? cloneSettings.notificationQuietTimeStart + " - " + cloneSettings.notificationQuietTimeEnd : "";
    }

    @Override
    public Boolean getValue() {
        return cloneSettings.notificationQuietTime;
    }

    @Override
    public void activate() {
        // The refresh hangs on dismissal, so it runs however the dialog is closed.
        new QuietTimeDialog(context, cloneSettings).setOnDismissListener((di) -> notifyOptionsChanged()).show();
    }
}
