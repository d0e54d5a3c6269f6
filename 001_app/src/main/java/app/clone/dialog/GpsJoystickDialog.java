/*
 * Builds an AlertDialog for every GPS joystick setting, bound through CloneSettingsBinding2. The
 * constructor copies the settings into a GpsJoystickState, converting opacity to a percent and the
 * speed to text. The bound views and the setters on the state change it, and the unbound opacity
 * bar is wired by hand. On OK the listener converts the values back and writes them all; Cancel
 * discards them. The state is an inner class, so it keeps a reference to this builder and its
 * context.
 */
package app.clone.dialog;

import app.ui.binding.CloneSettingsBinding2;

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

/**
 * GPS joystick settings: on/off, position, size, opacity, maximum speed and colour. Every value
 * is copied into state first and written back only on OK.
 */
public class GpsJoystickDialog extends AlertDialog.Builder {
    /**
     * Created per builder and tied to this instance, because GpsJoystickState is non-static.
     */
    public final GpsJoystickState state = new GpsJoystickState();
    /**
     * Kept so code that holds the state can reach the context through state.dialog.
     */
    public final Context context;

    public GpsJoystickDialog(Context context, CloneSettings settings) {
        super(context);
        this.context = context;

        state.joystickEnabled.set(settings.gpsJoystick);
        state.horizontalAlignment.set(settings.gpsJoystickHorizontalAlignment);
        state.verticalAlignment.set(settings.gpsJoystickVerticalAlignment);
        state.joystickSize.set(settings.gpsJoystickSize);
        // A plain int rather than an observable, so a bound view sees a new colour only when the
        // binding is refreshed.
        state.customColor = settings.gpsJoystickColor;
        // Opacity is stored as a fraction and edited as a percent, e.g. 0.35 becomes 35.
        state.opacity.set(Math.round(settings.gpsJoystickOpacity * 100f));
        // Edited as free text, so anything can be typed; it is checked only when parsed on OK.
        state.maxSpeedText = Integer.toString(settings.gpsJoystickMaxSpeed);

        LayoutInflater inflater = LayoutInflater.from(context);
        CloneSettingsBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.gps_joystick_dialog, null, false);
        binding.setViewModel(state);

        setTitle(R.string.dup_0x7f12024c);

        final View view = binding.getRoot();
        setView(view);

        // The opacity bar is not bound; it is found by type, as in JoystickDialog.
        final SeekBar opacityInput = ViewUtils.findFirstOfType(view, SeekBar.class);
        // Set before the listener is attached, so this first value does not go through the
        // listener.
        opacityInput.setProgress(state.opacity.get());
        // The subclass calls super first so ImageChooser's own handling still runs, then mirrors
        // the bar into state.opacity for OK to divide by 100.
        opacityInput.setOnSeekBarChangeListener(new ImageChooser(opacityInput, 10, 5) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                state.opacity.set(seekBar.getProgress());
            }
        });

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.gpsJoystick = state.joystickEnabled.get();
            settings.gpsJoystickHorizontalAlignment = state.horizontalAlignment.get();
            settings.gpsJoystickVerticalAlignment = state.verticalAlignment.get();
            settings.gpsJoystickSize = state.joystickSize.get();
            settings.gpsJoystickColor = state.customColor;
            // Example: 35 stores 0.35f. A stored 0.354 opens as 35 after rounding, so it is saved
            // back as 0.35.
            settings.gpsJoystickOpacity = state.opacity.get() / 100f;
            // A speed that does not parse keeps the stored one.
            try {
                // trim lets " 40 " parse as 40. A null text makes trim throw, and the catch then
                // keeps the stored speed as well.
                settings.gpsJoystickMaxSpeed = Integer.parseInt(state.maxSpeedText.trim());
            } catch (Exception e) {
            }
        });
    }

    /**
     * Non-static, so every state is bound to the builder that created it.
     */
    public class GpsJoystickState {
        public final GpsJoystickDialog dialog = GpsJoystickDialog.this;
        public final ObservableBoolean joystickEnabled = new ObservableBoolean();
        public final ObservableField<CloneSettings.HorizontalAlignment> horizontalAlignment = new ObservableField<>();
        public final ObservableField<CloneSettings.VerticalAlignment> verticalAlignment = new ObservableField<>();
        public final ObservableField<CloneSettings.FloatingViewSize> joystickSize = new ObservableField<>();
        public final ObservableInt opacity = new ObservableInt();
        /**
         * Plain fields, unlike the observables above; the OK listener reads them directly.
         */
        public String maxSpeedText;
        public int customColor;

        /**
         * Each setter acts only for the option being checked; the uncheck of the previous option
         * keeps the choice.
         */
        public void applyHorizontalAlignment(boolean checked, CloneSettings.HorizontalAlignment value) {
            if (checked)
                horizontalAlignment.set(value);
        }

        public void applyVerticalAlignment(boolean checked, CloneSettings.VerticalAlignment value) {
            if (checked)
                verticalAlignment.set(value);
        }

        public void applySize(boolean checked, CloneSettings.FloatingViewSize value) {
            if (checked)
                joystickSize.set(value);
        }
    }
}
