/*
 * Base for settings that hold one value from a fixed array. The current field value, read by
 * reflection, is looked up in the choices array to get the checked index, the summary label and
 * the on/off state. showDialog lists labels from a string-array resource, which must line up index
 * by index with choices. A click asks acceptChoice, stores the value and, after 150 ms, dismisses
 * the dialog and calls notifyOptionsChanged.
 */
package app.clone.settings.base;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.CloneSettings;

import app.cloner.icon.LogUtils;
import app.settings.ChoiceDialogBuilder;

import java.lang.reflect.Field;

import org.apache.commons.lang3.ArrayUtils;

public abstract class ChoiceOption extends CloneOption {

    public final Field settingField;
    public final Object[] choices;
    public final int choicesResId;
    public final Handler handler = new Handler();

    public ChoiceOption(int iconResId, int titleResId, String fieldName, Object[] choices, int choicesResId) {
        super(iconResId, titleResId);
        try {
            this.settingField = CloneSettings.class.getField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
        this.choices = choices;
        this.choicesResId = choicesResId;
    }

    @Override
    public CharSequence getSummary() {
        try {
            final int index = getSelectedIndex();
            return index != -1 ? getChoiceLabels()[index] : null;
        } catch (Exception e) {
            LogUtils.logWarning("w", e);
            return null;
        }
    }

    @Override
    public Boolean getValue() {
        // Index 0 and -1 (value not in the array) both count as off, so the first choice acts as
        // the unset state; the result is never null, which makes createPreference build a switch
        // row.
        return getSelectedIndex() > 0;
    }

    @Override
    public boolean isSet() {
        return getSelectedIndex() > 0;
    }

    @Override
    public void activate() {
        showDialog(null);
    }

    public AlertDialog showDialog(final DialogInterface.OnClickListener cancelListener) {
        final int checkedItem = getSelectedIndex();
        return new ChoiceDialogBuilder(context)
                .setTitle(titleResId)
                .setSingleChoiceItems(getChoiceLabels(), checkedItem, (d, w) -> {
                    try {
                        final Object o = getChoiceValues()[w];
                        if (acceptChoice(o, d)) {
                            settingField.set(cloneSettings, o);
                            // The short delay lets the new selection show as checked before the
                            // dialog closes.
                            handler.postDelayed(() -> {
                                d.dismiss();
                                notifyOptionsChanged();
                            }, 150);
                        }
                    } catch (Exception e) {
                        LogUtils.logWarning("w", e);
                    }
                })
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .show();
    }

    public boolean acceptChoice(Object choice, DialogInterface dialog) {
        return true;
    }

    public final int getSelectedIndex() {
        try {
            final Object value = settingField.get(cloneSettings);
            // ArrayUtils.indexOf compares with equals; a null value matches a null entry or gives
            // -1.
            return ArrayUtils.indexOf(getChoiceValues(), value);
        } catch (Exception e) {
            LogUtils.logWarning("w", e);
            // Any reflection failure is logged and reported as no selection, so getSummary then
            // returns null.
            return -1;
        }
    }

    public CharSequence[] getChoiceLabels() {
        return context.getResources().getTextArray(choicesResId);
    }

    public Object[] getChoiceValues() {
        return choices;
    }
}
