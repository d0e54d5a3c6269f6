/*
 * Colour picker whose result goes into a GpsJoystickDialog.GpsJoystickState, not into settings.
 * The caller must pass the state of the open GPS joystick dialog for the pick to be saved.
 */
package app.clone.dialog;

import android.content.Context;

import com.ixletia.appcloner.R;

import app.dialog.ColorPickerDialog;

/**
 * Colour picker for the GPS joystick. The pick goes into the dialog's state and reaches the
 * settings with the GPS joystick dialog's OK.
 */
public class PreviewDialog extends ColorPickerDialog {
    public final GpsJoystickDialog.GpsJoystickState state;

    /**
     * An int here, so a colour is always passed in; only the pick can be null.
     */
    public PreviewDialog(GpsJoystickDialog.GpsJoystickState state, Context context, int customColor) {
        super(context, customColor, null);
        this.state = state;
        setTitle(R.string.dup_0x7f12024c);
    }

    /**
     * A non-null pick is stored as given, alpha included.
     */
    @Override
    public void onColorPicked(Integer color) {
        // No colour (the neutral button) falls back to the settings' default, opaque black.
        state.customColor = color != null ? color : 0xFF000000;
    }
}
