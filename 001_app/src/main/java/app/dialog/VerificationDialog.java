/*
 * Builds a non-cancelable dialog in which the user types a verification code, checked against the
 * text given to the constructor. The code input reports each check through CodeVerifierCallback,
 * which updates the bound VerificationState and enables the OK button only while the code is
 * valid. Pressing OK with a valid code saves a payment method using the key and value of the
 * concrete CloneDialogConfig. show sets okButton and starts it disabled, so the listener has a
 * button to toggle.
 */
package app.dialog;

import app.clone.ui.CloneDialogConfig;
import app.clone.ui.PaymentSettingsFragment;
import app.ui.binding.BaseStatusTextBinding;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.ixletia.appcloner.R;

import app.core2.DialogShower;

import util.VerificationCodeInputView;

public abstract class VerificationDialog extends AlertDialog.Builder
{
    public final Handler handler = new Handler();
    public final VerificationState state = new VerificationState();
    /**
     * Null until show() runs; afterwards the listener enables or disables it as validity changes.
     */
    public Button okButton;
    
    public VerificationDialog(final Context context, final String text) {
        super(context);
        final BaseStatusTextBinding baseStatusTextBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.verification_code_dialog, null, false);
        baseStatusTextBinding.setModel(this.state);
        this.setTitle(R.string.dup_0x7f1205bd);
        final View root = baseStatusTextBinding.getRoot();
        ((VerificationCodeInputView)root.findViewById(R.id.dup_0x7f0a01be)).setVerificationCodeListener(new CodeVerifierCallback(this, text) {
            public void onCodeChanged(final boolean complete, final boolean valid) {
                VerificationDialog.this.state.complete.set(complete);
                VerificationDialog.this.state.valid.set(valid);
                // Called only once show() has set okButton (VerificationCodeWatcher checks it).
                VerificationDialog.this.okButton.setEnabled(valid);
            }
        });
        this.setView(root);
        this.setNegativeButton(android.R.string.cancel, null);
        this.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                // A press with an invalid code saves nothing; the dialog still closes, as
                // AlertDialog buttons dismiss by default.
                if (VerificationDialog.this.state.valid.get()) {
                    // Concrete dialogs are CloneDialogConfig instances
                    PaymentSettingsFragment.savePaymentMethodFrom(((CloneDialogConfig)VerificationDialog.this).owner.owner, ((CloneDialogConfig)VerificationDialog.this).key, ((CloneDialogConfig)VerificationDialog.this).value);
                }
            }
        });
        this.setCancelable(false);
    }
    
    @Override
    public AlertDialog show() {
        final AlertDialog dialog = super.show();
        (this.okButton = dialog.getButton(-1)).setEnabled(false);
        DialogShower.show(dialog);
        return dialog;
    }
    
    /**
     * The code input's listener: VerificationCodeWatcher compares the typed code with expectedCode
     * and reports the result through onCodeChecked.
     */
    public abstract static class CodeVerifierCallback implements VerificationCodeInputView.VerificationCodeListener {
        public final VerificationDialog dialog;
        public final String expectedCode;

        public CodeVerifierCallback(VerificationDialog dialog, String expectedCode) {
            this.dialog = dialog;
            this.expectedCode = expectedCode;
        }

        /**
         * Forwards both flags unchanged to onCodeChanged, which the anonymous subclass in the
         * dialog's constructor supplies.
         */
        public final void onCodeChecked(boolean complete, boolean matches) {
            onCodeChanged(complete, matches);
        }
    }

    /**
     * Model bound to the layout through setModel; both flags start false, matching the disabled OK
     * button.
     */
    public static class VerificationState
    {
        public final ObservableBoolean complete;
        public final ObservableBoolean valid;
        
        public VerificationState() {
            this.complete = new ObservableBoolean();
            this.valid = new ObservableBoolean();
        }
    }
}
