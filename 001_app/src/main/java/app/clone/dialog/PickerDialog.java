/*
 * Colour picker whose result goes into a FloatingAppDialog.FloatingAppState, not into settings.
 * The caller must pass the state that the floating-window dialog later saves.
 */
package app.clone.dialog;

import android.content.Context;

import com.ixletia.appcloner.R;

import app.dialog.ColorPickerDialog;

/**
 * Status bar colour picker of the floating-window dialog. The pick goes into the dialog's state
 * and reaches the settings with the floating-window dialog's OK.
 */
public class PickerDialog extends ColorPickerDialog {
    public final FloatingAppDialog.FloatingAppState state;

    /**
     * Takes an Integer, so no colour (null) can be passed in as well as picked.
     */
    public PickerDialog(FloatingAppDialog.FloatingAppState state, Context context, Integer statusBarColor) {
        super(context, statusBarColor, null);
        this.state = state;
        setTitle(R.string.statusbar_color);
    }

    /**
     * The colour is stored without forcing alpha, so a translucent pick keeps its alpha.
     */
    @Override
    public void onColorPicked(Integer color) {
        // Null (the neutral button) means no status bar colour, as in StatusBarColorSetting.
        state.statusBarColor = color;
    }
}
