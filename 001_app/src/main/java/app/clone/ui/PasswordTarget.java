/*
 * Password-style input dialog for a single payment method. The title goes to the base dialog,
 * while the fragment and the method are kept so the entered e-mail can be tied to that method.
 */
package app.clone.ui;

import app.dialog.PasswordInputDialog;

import android.content.Context;

/**
 * The payment e-mail dialog for one payment method of the payment settings.
 */
public class PasswordTarget extends PasswordInputDialog {
    public final PaymentSettingsFragment fragment;
    public final String paymentMethod;

    public PasswordTarget(PaymentSettingsFragment fragment, Context context, String title, String paymentMethod) {
        super(context, title);
        this.fragment = fragment;
        this.paymentMethod = paymentMethod;
    }
}
