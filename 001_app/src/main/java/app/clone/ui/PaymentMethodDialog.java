/*
 * Handles the confirmed choice in the payment-method picker that PaymentSettingsFragment opens.
 * The store method is saved at once, with the payment email cleared and a forced purchase update.
 * The other three known methods only schedule the fragment's delayed dialog with a method-specific
 * title. Any other value does nothing.
 */
package app.clone.ui;

import app.dialog.PurchaseDialog;
import app.purchase.PurchaseManager;

import android.app.Activity;
import android.content.Context;

import com.ixletia.appcloner.R;

public class PaymentMethodDialog extends PurchaseDialog {
    public final Activity activity;
    public final PurchaseManager billingManager;
    public final PaymentSettingsFragment paymentFragment;

    public PaymentMethodDialog(PaymentSettingsFragment paymentSettingsFragment, Context context, String selectedPaymentMethod, PurchaseManager purchaseManager, Activity activity) {
        super(context, selectedPaymentMethod);

        this.paymentFragment = paymentSettingsFragment;
        this.billingManager = purchaseManager;
        this.activity = activity;
    }

    @Override
    public void onConfirm(String selectedPaymentMethod) {
        // Store purchases need no email, so it is cleared before purchases are refreshed without a
        // completion callback.
        if ("google_play_store".equals(selectedPaymentMethod)) {
            this.billingManager.setPaymentMethod("google_play_store");
            this.billingManager.setPaymentEmail((String) null);
            this.billingManager.updatePurchases(true, null);
        } else if ("credit_card".equals(selectedPaymentMethod)) {
            // Nothing is saved here for this method; savePaymentMethod stores it later, but only
            // once a non-blank email is also known.
            PaymentSettingsFragment.showPaymentDialogDelayed(this.paymentFragment, "credit_card", this.activity.getString(R.string.dup_0x7f120493));
        } else if ("bitcoin".equals(selectedPaymentMethod)) {
            PaymentSettingsFragment.showPaymentDialogDelayed(this.paymentFragment, "bitcoin", this.activity.getString(R.string.dup_0x7f12048d));
        } else if ("bitcoin_cash".equals(selectedPaymentMethod)) {
            PaymentSettingsFragment.showPaymentDialogDelayed(this.paymentFragment, "bitcoin_cash", this.activity.getString(R.string.dup_0x7f12048b));
        }
    }
}
