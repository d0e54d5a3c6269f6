/*
 * Responds to a type change in the edit dialog's spinner by switching the text field's input mode
 * and re-checking the current text against the new type. OK is enabled only if the text still
 * parses; nothing happens to the button before buttonRef is set.
 */
package com.ixletia.appcloner.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

public class TypeSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final EditPreferenceDialog dialog;

    public TypeSpinnerListener(EditPreferenceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String type = (String) dialog.typeSpinner.getItemAtPosition(position);
        dialog.applyInputType(type);
        Button button = (Button) dialog.buttonRef.get();
        if (button != null) {
            // For example, switching to Boolean while the text is "1" disables OK, and switching
            // back to Integer enables it.
            button.setEnabled(dialog.isValidValue(dialog.mEditText.getText().toString(), type));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Empty method body
    }

}
