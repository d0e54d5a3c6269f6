/*
 * Edits a nullable Boolean CloneSettings field with three states: null for the default, true for
 * enabled and false for disabled. activate shows a single-choice dialog with the current state
 * checked, writes the picked state through setValue and refreshes with notifyOptionsChanged.
 * getValue reports whether any explicit state is stored, so the row's switch is on for both
 * enabled and disabled.
 */
package app.clone.settings.base;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.settings.ChoiceDialogBuilder;

import java.lang.reflect.Field;

public class TriStateOption extends CloneOption {

    public final Field settingField;
    public final int titleResId3;

    public TriStateOption(int iconResId, int titleResId, int titleResId3, String fieldName) {
        super(iconResId, titleResId);
        this.titleResId3 = titleResId3;
        try {
            this.settingField = CloneSettings.class.getField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public void setValue(Boolean value) {
        try {
            this.settingField.set(cloneSettings, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final CharSequence getSummary() {
        return titleResId3 != 0 ? context.getText(titleResId3) : null;
    }

    @Override
    public final Boolean getValue() {
        try {
            // Returns true when the field holds true or false and false only for null; it is never
            // null itself, so createPreference builds a switch row.
            return (Boolean) settingField.get(cloneSettings) != null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void activate() {
        final CharSequence[] choices = {
                context.getString(R.string.choice_default),
                context.getString(R.string.option_enable),
                context.getString(R.string.option_disable),
        };
        final Boolean oldVal;
        try {
            oldVal = (Boolean) settingField.get(cloneSettings);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        final int defaultIndex = 0;
        final int enableIndex = 1;
        final int disableIndex = 2;
        // Example: a stored false checks index 2, disable; a null checks index 0, default.
        final int checkedItem;
        if (oldVal == null) {
            checkedItem = defaultIndex;
        } else if (oldVal) {
            checkedItem = enableIndex;
        } else {
            checkedItem = disableIndex;
        }
        new ChoiceDialogBuilder(context)
                .setTitle(titleResId)
                .setSingleChoiceItems(choices, checkedItem, (d, w) -> {
                    // The dialog items come in the fixed order default, enable, disable, so the
                    // index maps straight back to null, true or false.
                    if (w == defaultIndex) {
                        setValue(null);
                    } else if (w == enableIndex) {
                        setValue(true);
                    } else {
                        setValue(false);
                    }
                    // Unlike ChoiceOption, the dialog closes at once, with no delay.
                    d.dismiss();
                    notifyOptionsChanged();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
