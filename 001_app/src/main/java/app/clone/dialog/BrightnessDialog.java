/*
 * Builds an AlertDialog that edits a clone's start-up brightness through a data-bound layout. The
 * constructor copies the stored values into state, the bound views edit state, and only the OK
 * listener writes state back to settings, so Cancel leaves settings untouched. The brightness
 * stays a fraction from 0 to 1 all the way through, with no scaling.
 */
package app.clone.dialog;

import app.ui.binding.ScrollSettingsBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableFloat;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

/**
 * Screen brightness set when the clone starts (a fraction, 0 to 1), and whether it is restored on
 * exit. Settings change only on OK; off stores no brightness (null).
 */
public class BrightnessDialog extends AlertDialog.Builder {
    /**
     * A single state object is shared by the binding and the OK listener, so the listener reads
     * whatever the views last wrote.
     */
    public final BrightnessState state = new BrightnessState();

    public BrightnessDialog(Context context, CloneSettings settings) {
        super(context);

        Float brightness = settings.setBrightnessOnStart;
        // Only null means off; any stored number, even 0, opens the dialog with brightness on.
        state.brightnessEnabled.set(brightness != null);
        // With no stored value the bar starts in the middle.
        state.brightnessLevel.set(brightness != null ? brightness : 0.5f);
        state.restoreOnExit.set(settings.restoreBrightnessOnExit);

        // Inflated with no parent, so the view's layout is decided by the dialog that setView
        // hands it to.
        ScrollSettingsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.set_brightness_on_start_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.brightness_option);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Example: on with the bar at 0.8 stores 0.8f, while off stores null whatever the bar
            // shows, so the next open starts at 0.5 again.
            settings.setBrightnessOnStart = state.brightnessEnabled.get() ? state.brightnessLevel.get() : null;
            settings.restoreBrightnessOnExit = state.restoreOnExit.get();
        });
    }

    public static class BrightnessState {
        public final ObservableFloat brightnessLevel = new ObservableFloat();
        public final ObservableBoolean brightnessEnabled = new ObservableBoolean();
        public final ObservableBoolean restoreOnExit = new ObservableBoolean();
    }
}
