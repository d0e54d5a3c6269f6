/*
 * Filters the clone's toasts. The summary is a fixed string. The option reads as on when all
 * toasts are blocked or a filter text is set. Editing is done in ToastFilterDialog, which works on
 * the shared settings, and listeners are notified when it is dismissed.
 */
package app.settings.notifications;

import app.clone.dialog.ToastFilterDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

import android.text.TextUtils;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class ToastFilterPreference extends CloneOption {

    public ToastFilterPreference() {
        super(R.drawable.ic_chat_bubble_black_24dp,
                R.string.dup_0x7f120592);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f120591);
    }

    @Override
    public Boolean getValue() {
        // Either condition is enough. For example, blockAllToasts false with toastFilter "abc" is
        // on, while false with a null or empty filter is off.
        return cloneSettings.blockAllToasts || !TextUtils.isEmpty(cloneSettings.toastFilter);
    }

    @Override
    public void activate() {
        // Refreshes on dismissal, however the dialog was closed.
        new ToastFilterDialog(context, cloneSettings).setOnDismissListener((di) -> notifyOptionsChanged()).show();
    }

}
