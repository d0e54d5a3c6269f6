/*
 * Colour picker whose result goes into a SplashScreenDialog.SplashState, not into settings. The
 * caller must pass the same state object that the splash dialog later saves, or the pick is lost.
 */
package app.clone.dialog;

import android.content.Context;

import com.ixletia.appcloner.R;

import app.dialog.ColorPickerDialog;

/**
 * Background colour picker of the splash screen dialog. The pick goes into the dialog's state
 * and reaches the settings with the splash screen dialog's OK, which adds the alpha.
 */
public class CloneConfirmDialog extends ColorPickerDialog {
    /**
     * Shared with the splash dialog; this class only writes backgroundColor.
     */
    public final SplashScreenDialog.SplashState state;

    public CloneConfirmDialog(SplashScreenDialog.SplashState state, Context context, int backgroundColor) {
        super(context, backgroundColor, null);
        this.state = state;
        setTitle(R.string.splash_settings);
    }

    /**
     * Example: a pick of 0x00336699 is stored as 0xFF336699, because OR-ing sets only the alpha
     * bits and leaves the colour bits as they are.
     */
    @Override
    public void onColorPicked(Integer color) {
        // Kept opaque like the preview colour; no colour (the neutral button) is the default
        // black.
        state.backgroundColor = color != null ? 0xFF000000 | color : 0xFF000000;
    }
}
