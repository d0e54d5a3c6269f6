/*
 * Lets the user edit the clone's list of notification categories through a dialog, on Android 8.0
 * and later only. getValue reports whether any category is stored, and isAvailable hides the
 * option while a single category is set. activate writes the edited list back to cloneSettings and
 * refreshes the options once the dialog closes.
 */
package app.settings.notifications;

import app.clone.dialog.CategoryEditDialog;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;

import app.shared.ui.dialog.DialogHelper;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import org.apache.commons.lang3.StringUtils;

@Advanced
@FeatureFlag
@ClonerSetting
public class NotificationCategorySetting extends CloneOption {
    public NotificationCategorySetting() {
        super(R.drawable.ic_message_text_outline_black_24dp, R.string.dup_0x7f120413);
    }

    @Override
    public Boolean getValue() {
        return !cloneSettings.notificationCategories.isEmpty();
    }

    @Override
    public boolean isAvailable() {
        // Blank means null, empty or whitespace-only, so a value like " " still leaves this option
        // available.
        return StringUtils.isBlank(cloneSettings.singleNotificationCategory);
    }

    @Override
    public void activate() {
        // Below API 26 only an explanatory message is shown and nothing is edited.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            DialogHelper.showMessage(new AlertDialog.Builder(context).setTitle(R.string.dup_0x7f120413),
                    context.getString(R.string.dup_0x7f120459, "8.0"), android.R.string.ok, null);
        } else {
            CategoryEditDialog dialog = new CategoryEditDialog(context, cloneSettings.notificationCategories);
            dialog.setTitle(R.string.dup_0x7f120413)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                        // Replaces the whole list; Cancel skips this and keeps the old list.
                        cloneSettings.notificationCategories = dialog.getValidCategories();
                    })
                    .setOnDismissListener(dialogInterface -> notifyOptionsChanged())
                    .show();
        }
    }
}
