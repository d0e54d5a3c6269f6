/*
 * Asks for an email address in a data-bound layout and, on OK, sends a verification code for the
 * subclass's payment method through PaymentSettingsFragment. InputModel is handed to the binding:
 * its text field enables the OK button only while the text is a valid email. Its scheduleDismiss
 * and focusInput methods act on the dialog and on the field. show() assigns dialog and
 * positiveButton, so anything touching them depends on show() having run. The object must also be
 * a PasswordTarget, whose fragment and payment method these calls use.
 */
package app.dialog;

import app.clone.ui.PasswordTarget;
import app.clone.ui.PaymentSettingsFragment;
import app.cloner.icon.LogUtils;
import app.core2.TextHelper;
import app.core2.ViewUtils;
import app.shared.ui.dialog.DialogHelper;
import app.ui.binding.InputDialogBinding;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.R;

import org.apache.commons.lang3.StringUtils;

public abstract class PasswordInputDialog extends AlertDialog.Builder {

    /**
     * Created with no looper argument, so the dialog must be built on a thread with a looper;
     * delayed work runs there.
     */
    public final Handler handler = new Handler();
    public final InputModel model = new InputModel();
    public final View root;

    public AlertDialog dialog;
    /**
     * Null until show(); the text callback checks for this.
     */
    public Button positiveButton;

    public PasswordInputDialog(Context context, String title) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        InputDialogBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.payment_email_dialog, null, false);
        binding.setModel(model);

        setTitle(title);

        root = binding.getRoot();
        setView(root);

        // The first EditText in the layout is the email field; tapping it also ticks a radio
        // button and gives the field focus.
        EditText editText = ViewUtils.findFirstOfType(root, EditText.class);
        editText.setOnClickListener(view -> {
            try {
                RadioButton radio = root.findViewById(R.id.dup_0x7f0a01bb);
                radio.setChecked(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            } catch (Exception e) {
                LogUtils.logWarning("l1", e);
            }
        });

        model.text.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (positiveButton != null) {
                    // Re-evaluated on every text change, so the button tracks validity as the user
                    // types.
                    positiveButton.setEnabled(TextHelper.isValidEmail(model.text.get()));
                }
            }
        });

        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String input = model.text.get();
            // Blank input sends nothing.
            if (!StringUtils.isBlank(input)) {
                DialogInterface current = PasswordInputDialog.this.dialog;
                // The cast fails unless this dialog is also a PasswordTarget.
                PasswordTarget target = (PasswordTarget) PasswordInputDialog.this;
                PaymentSettingsFragment.sendVerificationCode(target.fragment, target.paymentMethod, input);
                current.dismiss();
            }
        });
    }

    @Override
    public AlertDialog show() {
        dialog = super.show();

        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Starts disabled because the field starts empty; the text callback enables it later.
        positiveButton.setEnabled(false);

        try {
            EditText editText = ViewUtils.findFirstOfType(root, EditText.class);
            // A failure here is only logged, so the dialog still shows without the enter-key
            // behaviour.
            DialogHelper.submitOnEnter(editText, dialog);
        } catch (Exception e) {
            LogUtils.logWarning("l1", e);
        }

        return dialog;
    }

    public class InputModel {
        public final ObservableField<String> text = new ObservableField<>();

        /**
         * A false argument does nothing; true waits 500 ms, then dismisses only if pickAccount
         * returns true.
         */
        public void scheduleDismiss(boolean dismiss) {
            if (dismiss) {
                handler.postDelayed(() -> {
                    DialogInterface dialog = PasswordInputDialog.this.dialog;
                    PasswordTarget target = (PasswordTarget) PasswordInputDialog.this;
                    if (PaymentSettingsFragment.pickAccount(target.fragment, target.paymentMethod)) {
                        dialog.dismiss();
                    }
                }, 500);
            }
        }

        public void focusInput(boolean focus) {
            // Only a true argument moves focus and opens the keyboard; failures are logged.
            if (focus) {
                try {
                    EditText editText = ViewUtils.findFirstOfType(root, EditText.class);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    ViewUtils.showKeyboard(editText);
                } catch (Exception e) {
                    LogUtils.logWarning("l1", e);
                }
            }
        }
    }
}
