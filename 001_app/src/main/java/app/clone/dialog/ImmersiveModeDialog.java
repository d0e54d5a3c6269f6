/*
 * Builds the immersive-mode dialog over four settings flags. Their values are copied into
 * observable state before the layout is bound, and the OK button copies all four back into
 * settings. Two callbacks keep the ignore-notch and transparent-navigation options from both being
 * on. The state also offers three handlers that treat immersive and prevent-immersive as a
 * three-way choice, and an SDK flag.
 */
package app.clone.dialog;

import app.text.DialogHelper;

import app.ui.binding.SettingsToggleBindingBase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class ImmersiveModeDialog extends AlertDialog.Builder {

    public final ImmersiveModeState state = new ImmersiveModeState();

    @SuppressLint("SetTextI18n")
    public ImmersiveModeDialog(Context context, final CloneSettings settings) {
        super(context);

        state.immersiveMode.set(settings.immersiveMode);
        state.immersiveModeIgnoreNotch.set(settings.immersiveModeIgnoreNotch);
        state.transparentNavigationBar.set(settings.transparentNavigationBar);
        state.preventImmersiveMode.set(settings.preventImmersiveMode);
        // Turning ignore-notch on clears the transparent navigation bar; turning it off leaves the
        // other flag alone.
        state.immersiveModeIgnoreNotch.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (state.immersiveModeIgnoreNotch.get()) {
                    state.transparentNavigationBar.set(false);
                }
            }
        });
        // Mirror of the callback above. The pair cannot loop: each set(false) fires the cleared
        // flag's own callback, which sees false and stops, and ObservableBoolean notifies only on
        // an actual change.
        state.transparentNavigationBar.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (state.transparentNavigationBar.get()) {
                    state.immersiveModeIgnoreNotch.set(false);
                }
            }
        });

        SettingsToggleBindingBase binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.immersive_mode_dialog, null, false);
        binding.setViewModel(state);

        setTitle(R.string.immersive_mode);

        View view = binding.getRoot();
        setView(view);

        // The asterisk added to this label ties it to the footnote set on the note below.
        TextView immersiveModeIgnoreNotch = view.findViewById(R.id.immersive_mode_ignore_notch);
        immersiveModeIgnoreNotch.setText(immersiveModeIgnoreNotch.getText() + " (*)");
        TextView note = view.findViewById(R.id.immersive_mode_note);
        note.setText(DialogHelper.newBuilder("(*) ").append(context.getString(R.string.pie_disclaimer, "9 Pie")).toString());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.immersiveMode = state.immersiveMode.get();
            settings.immersiveModeIgnoreNotch = state.immersiveModeIgnoreNotch.get();
            settings.transparentNavigationBar = state.transparentNavigationBar.get();
            settings.preventImmersiveMode = state.preventImmersiveMode.get();
        });
    }

    public static class ImmersiveModeState {
        public final ObservableBoolean immersiveMode = new ObservableBoolean();
        public final ObservableBoolean immersiveModeIgnoreNotch = new ObservableBoolean();
        public final ObservableBoolean transparentNavigationBar = new ObservableBoolean();
        public final ObservableBoolean preventImmersiveMode = new ObservableBoolean();

        /**
         * Fixed when the state object is created.
         */
        public final boolean isPieOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

        /**
         * These three handlers act as one radio choice. When its option is selected, each one sets
         * both flags to its own combination, so these paths never leave immersive and
         * prevent-immersive both true. A false argument changes nothing.
         */
        public void onPreventImmersiveEnabled(boolean enabled) {
            if (enabled) {
                immersiveMode.set(false);
                preventImmersiveMode.set(true);
            }
        }

        public void onImmersiveEnabled(boolean enabled) {
            if (enabled) {
                immersiveMode.set(true);
                preventImmersiveMode.set(false);
            }
        }

        public void onNoChangeEnabled(boolean enabled) {
            if (enabled) {
                immersiveMode.set(false);
                preventImmersiveMode.set(false);
            }
        }
    }
}
