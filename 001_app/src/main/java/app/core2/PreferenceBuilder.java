/*
 * Holds the settings for a single android.preference Preference and builds CheckBox, EditText or
 * List preferences from them. Every preference it creates calls bindListener right after its view
 * is bound. bindField ties the builder to a reflected field: it records the field type, derives a
 * default key and installs getter and setter objects that read and write that field on the
 * container. formatSummary chooses the summary text by a fixed order of precedence, and
 * buildEditTextPreference combines it with the inputType and singleLine settings.
 */
package app.core2;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.List;

public class PreferenceBuilder {
    public interface BindListener {
        void onBind(Preference preference, View view);
    }

    public Context context;
    /**
     * Stays null until the caller sets it or bindField derives it.
     */
    public String key = null;
    public CharSequence title, summary, dialogMessage, hint;
    public Object defaultValue;
    public int order;
    public Class<?> valueType;
    public boolean persistent = true, requireNumbers, singleLine;
    /**
     * Zero means "unset". buildEditTextPreference replaces it with a default and stores that
     * default back here.
     */
    public int inputType = 0;
    /**
     * When summaryResId is set, it wins over every other summary source in formatSummary.
     */
    public Integer summaryResId, defaultResId;
    public List<? extends CharSequence> entryValues;
    public List<?> entries;
    public MessageFormat summaryFormat;
    public Preference.OnPreferenceChangeListener changeListener = null;
    public BindListener bindListener;
    public ValueGetter valueGetter;
    public ValueSetter valueSetter;

    /**
     * Declares no methods. The getValue and setValue methods added in bindField are not visible
     * through these interface types.
     */
    public interface ValueGetter {
    }

    public interface ValueSetter {
    }

    public PreferenceBuilder(Context context, int titleResId) {
        super();
        this.context = context;
        // The title is resolved from the resource once, here, with the context passed in.
        this.title = context.getString(titleResId);
    }

    @NonNull
    public CheckBoxPreference createCheckBoxPreference() {
        return new CheckBoxPreference(context) {
            @Override
            public void onBindView(final View view) {
                super.onBindView(view);
                if (bindListener != null)
                    bindListener.onBind(this, view);
            }
        };
    }

    public PreferenceBuilder bindField(final Object container, final Field field) {
        // Lets reflection read and write private fields as well.
        field.setAccessible(true);
        this.valueType = field.getType();
        // Derived only when no key was given. For example, a field count in a class Settings gets
        // the key "Settings.count".
        if (key == null)
            key = container.getClass().getSimpleName() + "." + field.getName();

        valueGetter = new ValueGetter() {
            public Object getValue() throws Throwable {
                try {
                    return field.get(container);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        };

        valueSetter = new ValueSetter() {
            public void setValue(Object newValue) {
                try {
                    field.set(container, newValue);
                } catch (IllegalAccessException ignored) {
                    // A failed write is only logged; the stack check below still runs.
                    Log.w("o0", ignored);
                }
                // Looks for a caller named checkFieldDependencies in this class
                StackTraceElement[] elements = new Exception().getStackTrace();
                // The scan starts at 1 because frame 0 is this setValue call, where the Exception
                // was created.
                for (int i = 1; i < elements.length; ++i) {
                    if (PreferenceBuilder.class.getName().equals(elements[i].getClassName())
                            && "checkFieldDependencies".equals(elements[i].getMethodName())) {
                        return;
                    }
                }
            }
        };
        return this;
    }

    public CharSequence getEntry(int itemIndex) {
        try {
            // Any exception here, such as a null entryValues or an index out of range, falls back
            // to entries. If that lookup fails too, the exception propagates.
            return entryValues.get(itemIndex);
        } catch (Exception e) {
            return entries.get(itemIndex).toString();
        }
    }

    public CharSequence formatSummary(Object value) {
        // A Byte is widened as unsigned, so (byte) -1 is shown as 255.
        if (value instanceof Byte)
            value = 0xFF & ((Byte) value);
        // Precedence is resource format, then fixed summary, then MessageFormat, then the value's
        // own text. An empty string or a null value yields null.
        if (summaryResId != null)
            return context.getString(summaryResId, value);
        if (summary != null)
            return summary;
        if (summaryFormat != null)
            return summaryFormat.format(new Object[]{value});
        if (value != null) {
            String summary = value.toString();
            if (summary.length() > 0)
                return summary;
        }
        return null;
    }

    @NonNull
    public EditTextPreference createEditTextPreference() {
        return new EditTextPreference(context) {
            @Override
            public void onBindView(final View view) {
                super.onBindView(view);
                if (bindListener != null)
                    bindListener.onBind(this, view);
            }
        };
    }

    public Preference buildEditTextPreference(final Object value) {
        EditTextPreference editTextPreference = createEditTextPreference();
        // The value must be non-null, since toString is called on it directly.
        editTextPreference.setText(value.toString());
        editTextPreference.setSummary(formatSummary(value));

        // The default is kept in the field, so later builds from this builder reuse it.
        if (inputType == 0) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }

        final TextView editText = editTextPreference.getEditText();
        editText.setRawInputType(inputType);
        editText.setSelectAllOnFocus(true);

        // This can only turn single-line on; false leaves the EditText's default.
        if (singleLine)
            editText.setSingleLine(true);
        return editTextPreference;
    }

    @NonNull
    public ListPreference createListPreference() {
        return new ListPreference(context) {
            @Override
            public void onBindView(final View view) {
                super.onBindView(view);
                if (bindListener != null)
                    bindListener.onBind(this, view);
            }
        };
    }
}
