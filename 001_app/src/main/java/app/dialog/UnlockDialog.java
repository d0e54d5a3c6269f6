/*
 * Lets the user set a master password and optional fingerprint unlock, saving both to the default
 * SharedPreferences on OK. PasswordForm is bound to the layout. show() attaches one callback to
 * its three observables, which enables OK only when the two passwords match. OK is also enabled
 * when both are empty and fingerprint unlock is available and ticked.
 */
package app.dialog;

import app.cloner.icon.LogUtils;
import app.ui.binding.UnlockDialogBinding;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.R;

public class UnlockDialog extends AlertDialog.Builder {

    public final PasswordForm form = new PasswordForm();

    public UnlockDialog(Context context) {
        super(context);

        // FingerprintManager exists only from API 23; on older systems, or if the lookup throws,
        // fingerprintAvailable stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                FingerprintManager fingerprintManager =
                        (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                    form.fingerprintAvailable = true;
                }
            } catch (Exception e) {
                LogUtils.logWarning("j1", e);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        UnlockDialogBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.master_password_dialog, null, false);
        binding.setForm(form);

        setTitle(R.string.dup_0x7f120587);
        setView(binding.getRoot());
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, which) -> {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("master_password", form.password.get());
            // Saved as true only when hardware was detected and the box is ticked.
            editor.putBoolean("unlock_using_fingerprint", form.fingerprintAvailable &&
                    form.useFingerprint.get())
                    .apply();
        });
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();

        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Disabled until the first property change, since the callback only runs on later changes.
        button.setEnabled(false);

        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                String password = form.password.get();
                String confirm = form.confirmPassword.get();
                // Examples: both empty with fingerprint ticked enables OK; "abc"/"abc" enables it;
                // "abc"/"ab" or "abc"/"" disables it.
                if (TextUtils.isEmpty(password) && TextUtils.isEmpty(confirm)) {
                    button.setEnabled(form.fingerprintAvailable && form.useFingerprint.get());
                } else {
                    button.setEnabled(TextUtils.equals(password, confirm));
                }
            }
        };
        form.password.addOnPropertyChangedCallback(callback);
        form.confirmPassword.addOnPropertyChangedCallback(callback);
        // The fingerprint checkbox is watched too, because the empty-password branch depends on
        // it.
        form.useFingerprint.addOnPropertyChangedCallback(callback);

        return dialog;
    }

    public static class PasswordForm extends BaseObservable {
        /**
         * A plain field, not observable; set once in the constructor before the binding is
         * created.
         */
        public boolean fingerprintAvailable;
        public final ObservableField<String> password = new ObservableField<>();
        public final ObservableField<String> confirmPassword = new ObservableField<>();
        public final ObservableBoolean useFingerprint = new ObservableBoolean();
    }
}
