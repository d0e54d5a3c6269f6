/*
 * Re-checks the edit dialog's text after every change and enables OK only when the text is valid
 * for the type currently selected in the spinner. For example, "abc" under Integer disables OK.
 * Nothing happens until the dialog's buttonRef has been set.
 */
package com.ixletia.appcloner.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

public class ValueTextWatcher implements TextWatcher {

    public final EditPreferenceDialog dialog;

    public ValueTextWatcher(EditPreferenceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Empty method body
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty method body
    }

    @Override
    public void afterTextChanged(Editable s) {
        Button button = (Button) dialog.buttonRef.get();
        if (button != null) {
            // Validates against the spinner's current selection, not the type the dialog opened
            // with.
            button.setEnabled(dialog.isValidValue(s.toString(), (String) dialog.typeSpinner.getSelectedItem()));
        }
    }

}
