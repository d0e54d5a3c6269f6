/*
 * Edits one integer duration field of CloneSettings, located by reflection from its public name
 * and stored in seconds. The constructor reads the field and splits it into a number and a unit (0
 * seconds, 1 minutes, 2 hours), held in the bound DurationValue. OK converts the pair back to
 * seconds through saveValue, Automatic writes 0, and Cancel changes nothing. show then focuses the
 * text field and lets Enter submit. formatDuration uses the same unit choice to build a plural
 * label.
 */
package app.dialog;

import app.cloner.icon.LogUtils;
import app.shared.ui.dialog.DialogHelper;
import app.core2.ViewUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.ui.binding.DurationDialogBinding;

import java.lang.reflect.Field;

public class DurationSettingDialog extends AlertDialog.Builder {

    public final CloneSettings settings;
    public final Field field;

    public final DurationValue model = new DurationValue();

    public final View view;

    public DurationSettingDialog(Context context, CloneSettings settings, int title, String fieldName) {
        super(context);

        this.settings = settings;
        try {
            // getField finds only public fields, inherited ones included. An unknown name fails
            // here as a RuntimeException before any UI is built.
            this.field = CloneSettings.class.getField(fieldName);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        int value;
        try {
            // The field must hold an int: the boxed value is cast and unboxed, so a field of
            // another type throws here.
            value = (int) field.get(this.settings);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Zero shows as "0" minutes. Otherwise the largest unit that divides evenly is chosen:
        // 7200 gives "2" hours, 180 gives "3" minutes, and 90 (90 % 60 = 30) gives "90" seconds.
        if (value == 0) {
            model.value = "0";
            model.unit = 1;
        } else if (value % (60 * 60) == 0) {
            model.value = Integer.toString((value / 60) / 60);
            model.unit = 2;
        } else if (value % (60) == 0) {
            model.value = Integer.toString(value / 60);
            model.unit = 1;
        } else {
            model.value = Integer.toString(value);
            model.unit = 0;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        DurationDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.duration_dialog, null, false);
        binding.setState(model);

        setTitle(title);
        this.view = binding.getRoot();
        setView(this.view);
        // Automatic stores 0, which the constructor reads back as "0" minutes and formatDuration
        // maps to null.
        setNeutralButton(R.string.automatic, (dialog, which) -> {
            saveValue(0);
        });
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            try {
                // Entering "5" with unit 1 stores 300. Blank or non-numeric text makes parseInt
                // throw, which the catch turns into storing 0. A unit outside 0 to 2 saves
                // nothing.
                int value1 = Integer.parseInt(model.value);
                if (model.unit == 0) { // seconds
                    saveValue(value1);
                } else if (model.unit == 1) { // minutes
                    saveValue(value1 * 60);
                } else if (model.unit == 2) { // hours
                    saveValue(value1 * 60 * 60);
                }
            } catch (Exception e) {
                LogUtils.logWarning("e1", e);
                saveValue(0);
            }
        });
    }

    public final void saveValue(int value) {
        try {
            // Writes through the same reflected field, so reading and saving always target the one
            // name given to the constructor.
            field.set(this.settings, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public AlertDialog show() {
        AlertDialog result = super.show();
        try {
            // Focusing and wiring Enter must follow super.show, when the dialog's views exist. A
            // failure here is only logged and the dialog is still returned.
            EditText widthView = ViewUtils.findFirstOfType(this.view, EditText.class);
            ViewUtils.focusAndSelectAll(widthView);

            DialogHelper.submitOnEnter(widthView, result);

        } catch (Exception e) {
            LogUtils.logWarning("e1", e);
        }
        return result;
    }

    public static String formatDuration(Context context, int durationSeconds) {
        // Returns null for 0, so callers need their own text for the automatic case. 5400 is not a
        // whole number of hours but is 90 minutes, so it uses the minutes plural with a count of
        // 90.
        if (durationSeconds == 0) {
            return null;
        } else if (durationSeconds % (60 * 60) == 0) {
            int count = (durationSeconds / 60) / 60;
            return context.getResources().getQuantityString(R.plurals.hours, count, count);
        } else if (durationSeconds % (60) == 0) {
            int count = durationSeconds / 60;
            return context.getResources().getQuantityString(R.plurals.minutes, count, count);
        } else {
            int count = durationSeconds;
            return context.getResources().getQuantityString(R.plurals.seconds, count, count);
        }
    }

    /**
     * The annotation registers AppCompatSpinner's selectedItemPosition as a two-way bindable
     * attribute, so a layout can bind a spinner's selection to unit.
     */
    @InverseBindingMethods(@InverseBindingMethod(
            type = AppCompatSpinner.class,
            attribute = "android:selectedItemPosition"))
    public static class DurationValue extends BaseObservable {
        public String value = "";
        public int unit;
    }
}
