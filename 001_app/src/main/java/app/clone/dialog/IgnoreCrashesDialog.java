/*
 * Builds the ignore-crashes dialog. The two settings flags are copied into observable state, which
 * is bound to the inflated layout, and written back to the settings only when OK is pressed.
 * Cancel leaves the settings untouched, since the checkboxes change only the state copy.
 */
package app.clone.dialog;

import app.ui.binding.CheckboxPairBindingBase;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class IgnoreCrashesDialog extends AlertDialog.Builder {
    public final IgnoreCrashesState state = new IgnoreCrashesState();

    public IgnoreCrashesDialog(Context context, final CloneSettings settings) {
        super(context);

        state.ignoreCrashes.set(settings.ignoreCrashes);
        state.showCrashMessages.set(settings.ignoreCrashesShowCrashMessages);

        CheckboxPairBindingBase binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.ignore_crashes_dialog, null, false);
        binding.setData(state);

        setTitle(R.string.ignore_crashes);
        setView(binding.getRoot());
        setNegativeButton(android.R.string.cancel, null);
        // The handler reads the state at click time, so it sees whatever the user toggled.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.ignoreCrashes = state.ignoreCrashes.get();
            settings.ignoreCrashesShowCrashMessages = state.showCrashMessages.get();
        });
    }

    /**
     * Holds the two flags the layout binds to.
     */
    public static class IgnoreCrashesState {
        public final ObservableBoolean ignoreCrashes = new ObservableBoolean();
        public final ObservableBoolean showCrashMessages = new ObservableBoolean();
    }
}
