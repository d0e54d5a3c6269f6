/*
 * Shows a data-bound payment-method dialog prefilled with an email. PurchaseHandler is the
 * binding's data object, and its submit() dismisses the dialog after 500 ms, then passes the
 * current input to the subclass's onConfirm. The constructor adjusts the layout: it hides one
 * option while the premium package is installed, appends a coloured discount text to a radio
 * button, and shows a hint when the configured discount is positive. Each adjustment sits in its
 * own try, so a failure is logged and the dialog is still built.
 */
package app.dialog;

import app.core2.AppContext;
import app.core2.PackageUtils;
import app.core2.ViewUtils2;
import app.cloner.icon.LogUtils;
import app.dex.BitmapUtils;
import app.purchase.PremiumPurchaseManager;
import app.ui.binding.PaymentMethodBindingBase;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ixletia.appcloner.Config;
import com.ixletia.appcloner.R;

public abstract class PurchaseDialog extends AlertDialog.Builder {

    public AlertDialog dialog;
    public final Handler handler = new Handler();

    public PurchaseDialog(Context context, String email) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        PaymentMethodBindingBase binding =
                DataBindingUtil.inflate(inflater, R.layout.payment_method_dialog, null, false);
        // This local shadows the Handler field only inside the constructor; submit() posts to the
        // Handler field.
        PurchaseHandler handler = new PurchaseHandler();
        handler.input.set(email);
        binding.setData(handler);

        setTitle(R.string.dup_0x7f120494);

        View dialogView = binding.getRoot();

        try {
            View view = dialogView.findViewById(R.id.dup_0x7f0a00d0);
            if (PackageUtils.isPackageInstalled(context, PremiumPurchaseManager.premiumPackageName)) {
                // hide this option while the premium package is installed
                view.setVisibility(View.GONE);
                View parent = (View) view.getParent();
                // With the child gone, the parent gets 12dp of bottom padding instead.
                ViewUtils2.setBottomPaddingDp(parent, 12);
            }

            RadioButton product = dialogView.findViewById(R.id.dup_0x7f0a011e);
            String discount = context.getString(R.string.dup_0x7f12034d);
            int color = context.getResources().getColor(R.color.dup_0x7f0600bf);
            // Appends a space and the discount text in the given colour to the button's existing
            // label.
            product.setText(TextUtils.concat(product.getText(), " ", BitmapUtils.colorText(discount, color)));
        } catch (Exception e) {
            LogUtils.logWarning("m1", e);
        }
        try {
            // The hint appears only for a positive discount, which is formatted into its text.
            if (Config.CURRENT.discountPayPal > 0) {
                TextView hint = dialogView.findViewById(R.id.dup_0x7f0a0085);
                hint.setVisibility(View.VISIBLE);
                hint.setText(context.getString(R.string.dup_0x7f120304,
                        Config.CURRENT.discountPayPal));
            }
        } catch (Exception e) {
            LogUtils.logWarning("m1", e);
        }

        setView(dialogView);
        setNegativeButton(android.R.string.cancel, null);
    }

    public abstract void onConfirm(String input);

    @Override
    public AlertDialog create() {
        // Stored so submit() can dismiss it; submit() must therefore run only after create().
        return dialog = super.create();
    }

    public class PurchaseHandler {
        public ObservableField<String> input = new ObservableField<>();

        public void openHelp(View view) {
            AppContext.openPlayStore(view.getContext(), PremiumPurchaseManager.premiumPackageName);
        }

        @SuppressWarnings("unused")
        public final void submit() {
            // Both steps wait 500 ms, and onConfirm receives the input as it stands at that
            // moment.
            handler.postDelayed(() -> {
                dialog.dismiss();
                onConfirm(input.get());
            }, 500);
        }
    }
}
