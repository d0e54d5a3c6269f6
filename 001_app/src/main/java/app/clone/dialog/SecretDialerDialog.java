/*
 * Builds an AlertDialog that edits the secret dialer code, bound through
 * SecretDialerCodeDialogBinding. The stored code is copied into an observable field, and OK trims
 * it before storing. Cancel keeps the old code.
 */
package app.clone.dialog;

import app.ui.binding.SecretDialerCodeDialogBinding;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import org.apache.commons.lang3.StringUtils;

/**
 * The secret code that opens the clone from the phone dialer. Settings change only on OK; a blank
 * code clears it.
 */
public class SecretDialerDialog extends AlertDialog.Builder {

    /**
     * The binding and the OK listener share this one object.
     */
    public final SecretDialerState state = new SecretDialerState();

    public SecretDialerDialog(Context context, CloneSettings settings) {
        super(context);

        state.code.set(settings.secretDialerCode);

        SecretDialerCodeDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.secret_dialer_code_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.secret_dialer_code);
        setView(binding.getRoot());

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (d, v) -> {
            // trimToNull gives "1234" for " 1234 ", and null for "", for spaces only, or for null,
            // so a blank entry clears the code.
            String code = StringUtils.trimToNull(state.code.get());
            settings.secretDialerCode = code;
        });
    }

    public static class SecretDialerState {
        public final ObservableField<String> code = new ObservableField<>();
    }
}
