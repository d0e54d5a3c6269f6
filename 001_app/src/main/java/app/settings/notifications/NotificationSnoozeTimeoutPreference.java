/*
 * Sets how long a snoozed notification of the clone stays snoozed, held in
 * cloneSettings.notificationSnoozeTimeout. The option counts as on for any non-zero value. Its
 * summary is the formatted duration, or a fallback string when formatting gives nothing. Editing
 * is done in DurationSettingDialog, which is given the settings and the field name, and listeners
 * are notified on dismissal.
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
public class NotificationSnoozeTimeoutPreference extends CloneOption {

    public NotificationSnoozeTimeoutPreference() {
        super(R.drawable.ic_snooze_black_24dp,
                R.string.dup_0x7f120430);
    }

    @Override
    public CharSequence getSummary() {
        String summary = DurationSettingDialog.formatDuration(context, cloneSettings.notificationSnoozeTimeout);
        // An empty formatted duration, as for an unset value, falls back to a fixed summary string
        // instead of a blank line.
        return TextUtils.isEmpty(summary) ? context.getString(R.string.dup_0x7f12042f) : summary;
    }

    @Override
    public Boolean getValue() {
        // Zero means off; any other value, negative included, counts as on.
        return cloneSettings.notificationSnoozeTimeout != 0;
    }

    @Override
    public void activate() {
        // The field is passed to the dialog by its name string, so the string must match the
        // settings field the summary and value read.
        new DurationSettingDialog(context, cloneSettings, R.string.dup_0x7f120430, "notificationSnoozeTimeout").setOnDismissListener((di) -> notifyOptionsChanged()).show();
    }
}
