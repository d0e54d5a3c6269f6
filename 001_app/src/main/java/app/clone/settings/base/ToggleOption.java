/*
 * Binds a boolean CloneSettings field, named in the constructor and resolved by reflection, to a
 * switch row. activate flips the stored value and calls notifyOptionsChanged, getValue reads it
 * back for the checked state, and titleResId2 gives a fixed summary, where 0 means none.
 */
package app.clone.settings.base;

import com.ixletia.appcloner.CloneSettings;

import java.lang.reflect.Field;

public class ToggleOption extends CloneOption {

    public final Field settingField;
    public final int titleResId2;

    public ToggleOption(int iconResId, int titleResId, int titleResId2, String fieldName) {
        super(iconResId, titleResId);
        this.titleResId2 = titleResId2;
        try {
            this.settingField = CloneSettings.class.getField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public CharSequence getSummary() {
        return titleResId2 != 0 ? context.getText(titleResId2) : null;
    }

    @Override
    public final Boolean getValue() {
        try {
            return (Boolean) settingField.get(cloneSettings);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void activate() {
        try {
            // Unboxes the stored value, so the field must hold a non-null boolean here.
            boolean value = (boolean) settingField.get(cloneSettings);
            settingField.set(cloneSettings, !value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        notifyOptionsChanged();
    }
}
