/*
 * Opens a dialog that edits notification blocking and filtering directly on cloneSettings, and
 * refreshes the options when it closes.
 */
package app.settings.notifications;

import app.clone.dialog.NotificationsDialog;
import app.clone.settings.base.FeatureFlag;

import android.text.TextUtils;

import com.ixletia.appcloner.R;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;

@Advanced
@FeatureFlag
@ClonerSetting
public class NotificationFilterSetting extends CloneOption {
    public NotificationFilterSetting() {
        super(R.drawable.ic_notifications_off_black_24dp, R.string.dup_0x7f120417);
    }

    @Override
    public CharSequence getSummary() {
        // The summary is a fixed string, independent of the current filter.
        return context.getString(R.string.dup_0x7f120416);
    }

    @Override
    public Boolean getValue() {
        // On when all notifications are blocked or the filter string is non-null and non-empty;
        // either alone is enough.
        return cloneSettings.blockAllNotifications || !TextUtils.isEmpty(cloneSettings.notificationFilter);
    }

    @Override
    public void activate() {
        new NotificationsDialog(context, cloneSettings)
                .setOnDismissListener(dialogInterface -> notifyOptionsChanged())
                .show();
    }
}
