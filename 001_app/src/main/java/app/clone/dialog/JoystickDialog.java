/*
 * Builds a dialog for the joystick pointer: enabled flag, size, color, opacity and whether it
 * shows initially. Values are copied from the settings into JoystickState and bound to the layout.
 * The opacity slider is found in the inflated view and fed back into the state by hand. OK writes
 * every value back, and Cancel discards the changes.
 */
package app.clone.dialog;

import app.ui.binding.SettingsBindingBase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.core2.ImageChooser;
import app.core2.ViewUtils;

public class JoystickDialog extends AlertDialog.Builder {
    public final JoystickState state = new JoystickState();
    public final Context context;

    public JoystickDialog(Context context, CloneSettings settings) {
        super(context);
        this.context = context;

        state.enabled.set(settings.joystickPointer);
        state.size.set(settings.joystickPointerSize);
        state.color = settings.joystickPointerColor;

        // The setting is a fraction but the slider works in whole percent. For example, 0.456 ×
        // 100 = 45.6 rounds to 46.
        state.opacity.set(Math.round(settings.joystickPointerOpacity * 100f));
        state.showInitially = settings.joystickPointerShowInitially;

        LayoutInflater inflater = LayoutInflater.from(context);
        SettingsBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.joystick_pointer_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.joystick_pointer);

        final View view = binding.getRoot();
        setView(view);

        // This relies on the opacity slider being the first SeekBar in the inflated layout.
        final SeekBar opacityInput = ViewUtils.findFirstOfType(view, SeekBar.class);
        // Progress is set explicitly from the rounded percent before the listener is attached.
        opacityInput.setProgress(state.opacity.get());
        opacityInput.setOnSeekBarChangeListener(new ImageChooser(opacityInput, 10, 5) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The superclass handling runs first, then the state takes the bar's current
                // progress.
                super.onProgressChanged(seekBar, progress, fromUser);
                state.opacity.set(seekBar.getProgress());
            }
        });

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.joystickPointer = state.enabled.get();
            settings.joystickPointerSize = state.size.get();
            settings.joystickPointerColor = state.color;
            // The percent is converted back to a fraction, so 46 becomes 0.46. A stored value can
            // therefore change slightly after a round trip.
            settings.joystickPointerOpacity = state.opacity.get() / 100f;
            settings.joystickPointerShowInitially = state.showInitially;
        });
    }

    /**
     * Non-static so the dialog field can expose the enclosing builder to the binding.
     */
    public class JoystickState {
        public final JoystickDialog dialog = JoystickDialog.this;
        public final ObservableBoolean enabled = new ObservableBoolean();
        public final ObservableField<CloneSettings.FloatingViewSize> size = new ObservableField<>();
        public int color;
        public final ObservableInt opacity = new ObservableInt();
        public boolean showInitially;

        /**
         * Only the checked radio sets the size, so the unchecked event of the previous choice
         * cannot overwrite it.
         */
        public void setSize(boolean checked, CloneSettings.FloatingViewSize value) {
            if (checked)
                size.set(value);
        }
    }
}
