/*
 * Lets the user enter one notification category name for the clone, kept in
 * cloneSettings.singleNotificationCategory. The option is offered only while
 * cloneSettings.notificationCategories is empty. It reads as on once a non-blank name is stored.
 * On devices below API 26, activate shows a message and stops. Otherwise it opens a text input
 * prefilled with the current name. OK stores the typed text and notifies listeners, and Cancel
 * leaves the setting as it was.
 */
package app.settings.notifications;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;
import app.settings.InputDialogBuilder;
import app.core2.ViewUtils;

import android.os.Build;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;

import app.shared.ui.dialog.DialogHelper;

import org.apache.commons.lang3.StringUtils;

@Advanced
@SinceVersion("1.5.25")
@FeatureFlag
@ClonerSetting
public class NotificationCategoryPreference extends CloneOption {

    public NotificationCategoryPreference() {
        super(R.drawable.ic_message_outline,
                R.string.dup_0x7f12055a);
    }

    @Override
    public boolean isAvailable() {
        // True only when the category collection has no entries, so this single-name option is
        // hidden once any category is listed there.
        return cloneSettings.notificationCategories.isEmpty();
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f120559);
    }

    @Override
    public Boolean getValue() {
        // isNotBlank is false for null, "" and whitespace-only text such as "  ", so any of these
        // counts as off.
        return StringUtils.isNotBlank(cloneSettings.singleNotificationCategory);
    }


    @Override
    public void activate() {
        if (Build.VERSION.SDK_INT < 26) {
            // only available on Android 8.0 and above
            DialogHelper.showMessage(new AlertDialog.Builder(context).setTitle(R.string.dup_0x7f12055a),
                    context.getString(R.string.dup_0x7f120459, "8.0"), android.R.string.ok, null);
            return;
        }
        // Anonymous subclass so that only the edit field is customised, while the rest of the
        // dialog stays with InputDialogBuilder.
        final InputDialogBuilder inputDialog = new InputDialogBuilder(context) {
            @Override
            public EditText createEditText() {
                EditText newTextView = super.createEditText();
                newTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                // Prefill with the stored name, and select it all on focus so that typing replaces
                // it instead of appending to it.
                newTextView.setText(NotificationCategoryPreference.this.cloneSettings.singleNotificationCategory);
                newTextView.setSelectAllOnFocus(true);
                ViewUtils.addClearButton(newTextView);
                return newTextView;
            }
        };
        inputDialog.setTitle(R.string.dup_0x7f12055a)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    // Stores the text as typed, with no trimming; an all-space entry is saved but
                    // makes getValue report off.
                    cloneSettings.singleNotificationCategory = inputDialog.getInputText().toString();
                    // Listeners must be told here, because the field was written directly and the
                    // list would otherwise show the old state.
                    notifyOptionsChanged();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

}
