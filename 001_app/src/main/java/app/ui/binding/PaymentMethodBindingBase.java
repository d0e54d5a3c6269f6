/*
 * Abstract data-binding holder for the payment method dialog. The constructor takes the root plus
 * three radio buttons, a text view and a button, and stores them for callers to reach by name. The
 * bindable viewModel is set only through the abstract setData. localFieldCount goes unchanged to
 * ViewDataBinding as the number of observable registration slots.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.PurchaseDialog;

/**
 * Base of the payment method dialog binding: holds the bound PurchaseHandler (viewModel) and the
 * views its dialog or subclass reach by name. PaymentMethodBinding fills it in.
 */
public abstract class PaymentMethodBindingBase extends ViewDataBinding {

    @NonNull
    public final RadioButton bitcoinRadio;

    @NonNull
    public final RadioButton bitcoinCashRadio;

    @NonNull
    public final TextView presenterText;

    @NonNull
    public final Button googlePlayButton;

    @NonNull
    public final RadioButton creditCardRadio;

    /**
     * This is a PurchaseDialog.PurchaseHandler, and the abstract setData is the only setter
     * declared for it.
     */
    @Bindable
    public PurchaseDialog.PurchaseHandler viewModel;

    public PaymentMethodBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, RadioButton bitcoinRadio, RadioButton bitcoinCashRadio,
            TextView presenterText, Button googlePlayButton, RadioButton creditCardRadio) {
        super(bindingComponent, root, localFieldCount);
        this.bitcoinRadio = bitcoinRadio;
        this.bitcoinCashRadio = bitcoinCashRadio;
        this.presenterText = presenterText;
        this.googlePlayButton = googlePlayButton;
        this.creditCardRadio = creditCardRadio;
    }

    public abstract void setData(@Nullable PurchaseDialog.PurchaseHandler viewModel);
}
