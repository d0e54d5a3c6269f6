/*
 * Builds a dialog that edits the incognito and auto-incognito flags. The settings values are
 * copied into observable booleans that the data binding keeps in sync with the layout. The OK
 * handler copies them back, and Cancel discards any toggles.
 */
package app.clone.dialog;

import app.ui.binding.IncognitoBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class IncognitoDialog extends AlertDialog.Builder {
    public final IncognitoState state = new IncognitoState();

    public IncognitoDialog(Context context, CloneSettings settings) {
        super(context);

        state.incognitoMode.set(settings.incognitoMode);

        state.autoIncognitoMode.set(settings.autoIncognitoMode);

        LayoutInflater inflater = LayoutInflater.from(context);
        IncognitoBinding binding = DataBindingUtil.inflate(inflater, R.layout.incognito_mode_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.incognito);

        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        // Both flags are written together, and only on OK.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            settings.incognitoMode = state.incognitoMode.get();
            settings.autoIncognitoMode = state.autoIncognitoMode.get();
        });
    }

    /**
     * Observable holder so the binding can both show and update each flag.
     */
    public static class IncognitoState {
        public final ObservableBoolean incognitoMode = new ObservableBoolean();
        public final ObservableBoolean autoIncognitoMode = new ObservableBoolean();
    }
}
