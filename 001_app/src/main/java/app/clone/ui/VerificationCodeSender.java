/*
 * Sends a formatted verification code for an email on a background thread through
 * PurchaseService.verifyEmail, then reports back on the fragment's handler. On success it opens a
 * CloneDialogConfig with the plain code, the payment method and the email. On any exception it
 * logs the error and shows a failure snackbar.
 */
package app.clone.ui;

import app.purchase2.PurchaseService;
import app.core.util.UiUtils;
import app.cloner.icon.LogUtils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ixletia.appcloner.R;

public class VerificationCodeSender extends Thread {

    public final Activity activity;
    public final String code;
    public final String email;
    public final String formattedCode;
    public final String paymentMethod;

    public final PaymentSettingsFragment owner;

    public VerificationCodeSender(PaymentSettingsFragment paymentSettingsFragment, Activity activity, String str, String str2, String str3, String str4) {
        super();

        this.owner = paymentSettingsFragment;
        this.activity = activity;
        this.email = str;
        this.formattedCode = str2;
        this.code = str3;
        this.paymentMethod = str4;
    }

    @Override
    public void run() {
        try {
            // The send runs on this worker thread so it can block without holding up the UI
            // thread, and any exception leads to the failure branch.
            PurchaseService.verifyEmail(this.activity, this.email, this.formattedCode);

            // The dialog is created on the handler's thread, and only if the fragment still has an
            // activity at that point.
            this.owner.handler.post(() -> {
                FragmentActivity activity = owner.getActivity();
                if (activity != null) {
                    new CloneDialogConfig(this, activity, code, paymentMethod, email).show();
                }
            });
        } catch (Exception e) {
            LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
            this.owner.handler.post(() -> {
                // Uses the activity captured when the thread was created, not a fresh lookup.
                UiUtils.showSnackbar(this.activity, R.string.dup_0x7f1205bf, true);
            });
        }
    }
}
