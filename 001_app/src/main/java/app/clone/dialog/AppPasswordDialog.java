/*
 * Builds the password dialog around a bound copy of the clone's password settings. The constructor
 * loads the values into state, the layout edits state, and only the OK handler writes them back,
 * so Cancel or dismissal leaves settings as they were.
 */
package app.clone.dialog;

import app.ui.binding.ClonerEditBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

/**
 * Sets the password that protects the clone, with stealth mode and ask-only-once. Settings change
 * only on OK; protection is turned on there when a password was entered.
 */
public class AppPasswordDialog extends AlertDialog.Builder {
    public final AppPasswordState state = new AppPasswordState();

    public AppPasswordDialog(Context context, CloneSettings settings) {
        super(context);

        state.password.set(settings.appPassword);
        state.stealthMode.set(settings.appPasswordStealthMode);
        state.askOnlyOnce.set(settings.appPasswordAskOnlyOnce);

        // Inflated with no parent and not attached, since setView hands the root to the dialog.
        ClonerEditBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.password_protect_app_dialog, null, false);
        binding.setViewModel(state);

        setTitle(R.string.dup_0x7f12047e);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String password = state.password.get();
            settings.appPassword = password;
            settings.appPasswordStealthMode = state.stealthMode.get();
            settings.appPasswordAskOnlyOnce = state.askOnlyOnce.get();
            // Protection follows the text: TextUtils.isEmpty counts null and "" as empty, so
            // clearing the field turns protection off. Stealth mode and ask-only-once are saved
            // either way.
            settings.passwordProtectApp = !TextUtils.isEmpty(password);
        });
    }

    /**
     * passwordProtected only picks which of the two password fields shows (the plain or the
     * masked one); it is not stored.
     */
    public static class AppPasswordState {
        public final ObservableField<String> password = new ObservableField<>();
        /**
         * Never loaded from settings, so the dialog always opens with it false.
         */
        public final ObservableBoolean passwordProtected = new ObservableBoolean();
        public final ObservableBoolean stealthMode = new ObservableBoolean();
        public final ObservableBoolean askOnlyOnce = new ObservableBoolean();
    }
}
