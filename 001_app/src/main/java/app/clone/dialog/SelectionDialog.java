/*
 * Colour picker whose result goes into a JoystickDialog.JoystickState, not into settings. The
 * caller must pass the joystick dialog's own state for the pick to be saved.
 */
package app.clone.dialog;

import android.content.Context;

import com.ixletia.appcloner.R;

import app.dialog.ColorPickerDialog;

/**
 * Colour picker for the joystick pointer. The pick goes into the dialog's state and reaches the
 * settings with the joystick dialog's OK.
 */
public class SelectionDialog extends ColorPickerDialog {
    public final JoystickDialog.JoystickState state;

    /**
     * Takes an Integer, so a null starting colour can be passed in.
     */
    public SelectionDialog(JoystickDialog.JoystickState state, Context context, Integer color) {
        super(context, color, null);
        this.state = state;
        setTitle(R.string.joystick_pointer);
    }

    /**
     * A non-null pick is stored as given, alpha included.
     */
    @Override
    public void onColorPicked(Integer color) {
        // No colour (the neutral button) falls back to the settings' default, opaque black.
        state.color = color != null ? color : 0xFF000000;
    }
}
