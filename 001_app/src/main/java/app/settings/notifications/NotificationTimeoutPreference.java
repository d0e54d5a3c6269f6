/*
 * Sets how long the clone's notifications stay before they time out, held in
 * cloneSettings.notificationTimeout. Any non-zero value counts as on. The summary shows the
 * formatted duration, or a fallback string when formatting gives nothing. Editing is done in
 * DurationSettingDialog, which is given the settings and the field name, and listeners are
 * notified when it is dismissed.
 */
package app.settings.notifications;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.dialog.DurationSettingDialog;

import android.text.TextUtils;

import com.ixletia.appcloner.R;

@Advanced
@SinceVersion("1.4.6")
@FeatureFlag
@ClonerSetting
public class NotificationTimeoutPreference extends CloneOption {

    public NotificationTimeoutPreference() {
        super(R.drawable.ic_timer_black_24dp,
                R.string.dup_0x7f120438);
    }

    @Override
    public CharSequence getSummary() {
        String summary = DurationSettingDialog.formatDuration(context, cloneSettings.notificationTimeout);
        // An empty formatted duration, as for zero, shows the fallback string instead of a blank
        // summary.
        return TextUtils.isEmpty(summary) ? context.getString(R.string.dup_0x7f120437) : summary;
    }

    @Override
    public Boolean getValue() {
        // Zero is off; every other value, negative included, is on.
        return cloneSettings.notificationTimeout != 0;
    }

    @Override
    public void activate() {
        // The field is named by string for the dialog, so the string must stay equal to the field
        // read above.
        new DurationSettingDialog(context, cloneSettings, R.string.dup_0x7f120438, "notificationTimeout").setOnDismissListener((di) -> notifyOptionsChanged()).show();
    }
}
