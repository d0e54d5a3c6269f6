/*
 * Advanced option that opens a dialog for configuring dismissable dialogs, and refreshes the
 * options list when it closes. It shows a fixed summary and reports itself as on based on whether
 * the setting holds a value.
 */
package app.settings.items.behavior;

import app.clone.dialog.DismissableDialog;
import app.clone.settings.base.Advanced;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.FeatureFlag;

import com.ixletia.appcloner.R;

@Advanced
@FeatureFlag
@ClonerSetting
public class DismissableDialogsPref extends CloneOption {
    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f1201ab);
    }

    @Override
    public Boolean getValue() {
        // Any non-null value counts as enabled, whatever it contains. Only null reads as off.
        return cloneSettings.dismissableDialogs != null;
    }

    public DismissableDialogsPref() {
        super(R.drawable.ic_cursor_pointer_black_24dp, R.string.dup_0x7f1201ac);
    }

    @Override
    public void activate() {
        new DismissableDialog(context, cloneSettings).setOnDismissListener(d -> notifyOptionsChanged()).show();
    }
}
