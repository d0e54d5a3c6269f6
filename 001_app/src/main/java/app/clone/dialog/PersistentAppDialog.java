/*
 * Builds an AlertDialog with two linked switches, persistence and the accessibility-service
 * option, bound through TwoToggleSwappedBinding. The stored flags are copied into observable
 * state, the views edit it, and OK writes the flags back. The service flag is kept only while
 * persistence is on.
 */
package app.clone.dialog;

import app.ui.binding.TwoToggleSwappedBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

/**
 * Persistent app, optionally kept alive through an accessibility service. Settings change only
 * on OK.
 */
public class PersistentAppDialog extends AlertDialog.Builder {
    /**
     * The binding and the OK listener share this one object.
     */
    public final PersistentAppState state = new PersistentAppState();

    public PersistentAppDialog(Context context, CloneSettings settings) {
        super(context);

        state.persistentApp.set(settings.persistentApp);
        // Loaded as stored, even though OK can clear it.
        state.accessibilityService.set(settings.persistentAppAccessibilityService);

        TwoToggleSwappedBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.persistent_app_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.persistent_app_flag);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Example: persistentApp off with the service box still checked stores false for both.
            settings.persistentApp = state.persistentApp.get();
            // The service box is disabled while persistentApp is off, so it is stored only with
            // it.
            settings.persistentAppAccessibilityService = state.persistentApp.get() && state.accessibilityService.get();
        });
    }

    public static class PersistentAppState {
        public final ObservableBoolean persistentApp = new ObservableBoolean();
        public final ObservableBoolean accessibilityService = new ObservableBoolean();
    }
}
