/*
 * Verification dialog that holds what is needed once the check succeeds: the sender that issued
 * the code, and the payment method and e-mail pair to store. Only the expected code is passed to
 * the base dialog.
 */
package app.clone.ui;

import app.dialog.VerificationDialog;

import android.content.Context;

/**
 * The verification-code dialog of the payment settings: it expects the code that the sender
 * e-mailed, and on OK saves the payment method (key) with the verified e-mail (value).
 */
public class CloneDialogConfig extends VerificationDialog {
    public final VerificationCodeSender owner;
    public final String key;
    public final String value;

    public CloneDialogConfig(VerificationCodeSender sender, Context context, String code, String paymentMethod, String email) {
        super(context, code);
        this.owner = sender;
        this.key = paymentMethod;
        this.value = email;
    }
}
