/*
 * Builds the dialog for editing one preference value, with a text field and a spinner for choosing
 * the value's type. createEditText sets the field's input mode from the starting type, fills in
 * the value, and installs ValueTextWatcher and TypeSpinnerListener. Both listeners call
 * isValidValue and enable or disable the button held in buttonRef. onLayoutCreated appends the
 * spinner to the dialog layout. The caller sets buttonRef only after the dialog is shown, so no
 * validation happens before that.
 */
package com.ixletia.appcloner.activity;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixletia.appcloner.R;

import app.core2.ViewUtils2;
import app.settings.InputDialogBuilder;

import java.util.concurrent.atomic.AtomicReference;

public class EditPreferenceDialog extends InputDialogBuilder {

    public final String type;
    public final String initialValue;
    /**
     * Holds the dialog's OK button once the caller sets it; both listeners skip validation while
     * it is still null.
     */
    public final AtomicReference buttonRef;
    /**
     * Its selected item is a type name string such as "Integer" or "Float", compared as-is by
     * applyInputType and isValidValue.
     */
    public final Spinner typeSpinner;

    public EditPreferenceDialog(
            PreferencesEditorActivity activity,
            Context context,
            String type,
            String value,
            AtomicReference button,
            Spinner spinner
    ) {
        super(context);
        this.type = type;
        initialValue = value;
        buttonRef = button;
        typeSpinner = spinner;
    }

    @Override
    public EditText createEditText() {
        // Stored in the inherited mEditText because applyInputType and both listeners read that
        // field.
        mEditText = super.createEditText();
        mEditText.setHint(R.string.name_and_value);
        mEditText.setVerticalScrollBarEnabled(true);
        applyInputType(type);
        mEditText.setText(initialValue);
        mEditText.addTextChangedListener(new ValueTextWatcher(this));
        // The spinner listener is attached only after mEditText exists, since onItemSelected calls
        // applyInputType on it.
        typeSpinner.setOnItemSelectedListener(new TypeSpinnerListener(this));
        return (EditText) mEditText;
    }

    @Override
    public void onLayoutCreated(LinearLayout layout) {
        // -2 is WRAP_CONTENT for width and height; the negative side margins extend the spinner
        // 4dp past each side.
        layout.addView(typeSpinner, new LinearLayout.LayoutParams(-2, -2));
        ViewUtils2.setTopMarginDp(typeSpinner, 4.0F);
        Spinner spinner = typeSpinner;
        ViewUtils2.setLeftMarginDp(spinner, -4.0F);
        ViewUtils2.setRightMarginDp(spinner, -4.0F);
    }

    /**
     * Any type not matched here, including "String", "String set" or null, gets multiline text
     * input without suggestions.
     */
    public final void applyInputType(String type) {
        if ("Integer".equals(type) || "Long".equals(type)) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("Float".equals(type)) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if ("Boolean".equals(type)) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    /**
     * Reports whether text parses as the type: "12" passes Integer, while "1.5" fails Integer
     * through the caught NumberFormatException but passes Float. Boolean accepts only lowercase
     * "true" or "false". String, String set and any other type always pass.
     */
    public final boolean isValidValue(String text, String type) {
        try {
            if ("Integer".equals(type)) {
                Integer.parseInt(text);
                return true;
            } else if ("Long".equals(type)) {
                Long.parseLong(text);
                return true;
            } else if ("Float".equals(type)) {
                Float.parseFloat(text);
                return true;
            } else if ("Boolean".equals(type)) {
                return "true".equals(text) || "false".equals(text);
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
