/*
 * Colour picker whose result goes into a FloatingBackButtonDialog.FloatingBackButtonState, not
 * into settings. The caller must pass the back button dialog's own state for the pick to be saved.
 */
package app.clone.dialog;

import android.content.Context;

import com.ixletia.appcloner.R;

import app.dialog.ColorPickerDialog;

/**
 * Colour picker for the floating back button. The pick goes into the dialog's state and reaches
 * the settings with the back button dialog's OK.
 */
public class ValueDialog extends ColorPickerDialog {
    public final FloatingBackButtonDialog.FloatingBackButtonState state;

    /**
     * Takes an Integer, so a null starting colour can be passed in.
     */
    public ValueDialog(FloatingBackButtonDialog.FloatingBackButtonState state, Context context, Integer color) {
        super(context, color, null);
        this.state = state;
        setTitle(R.string.dup_0x7f120227);
    }

    /**
     * A non-null pick is stored as given, with no alpha forced, unlike the splash picker.
     */
    @Override
    public void onColorPicked(Integer color) {
        // No colour (the neutral button) falls back to the settings' default, opaque black.
        state.color = color != null ? color : 0xFF000000;
    }
}
