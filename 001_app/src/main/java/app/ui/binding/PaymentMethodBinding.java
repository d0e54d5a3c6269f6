/*
 * Shows four payment choices as cards with radio buttons and keeps the checked radio in step with
 * the input ObservableField of a PurchaseHandler. Setting the handler (0x02), a change of input
 * (0x01) or a full refresh (0x04) marks dirtyFlags. executeBindings clears those bits under the
 * lock, compares input with four fixed strings to pick the checked radio, and rewires the card and
 * help-text click listeners on a new handler or a full refresh. Each card listener writes its
 * method string into input and then calls submit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.dialog.PurchaseDialog.PurchaseHandler;

import com.ixletia.appcloner.R;

public class PaymentMethodBinding extends PaymentMethodBindingBase {

    @Nullable
    public static final IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.dup_0x7f0a0085, 10);
    }

    // views
    @NonNull
    public final CardView bitcoinCard;

    @NonNull
    public final CardView bitcoinCashCard;

    @NonNull
    public final CardView creditCardCard;

    @NonNull
    public final CardView googlePlayCard;

    @NonNull
    public final RadioButton googlePlayRadio;

    @NonNull
    public final ScrollView scrollView;

    // listeners
    public PaymentMethodBinding.BitcoinClickListener bitcoinListener;

    public PaymentMethodBinding.BitcoinCashClickListener bitcoinCashListener;

    public PaymentMethodBinding.CreditCardClickListener creditCardListener;

    public PaymentMethodBinding.GooglePlayClickListener googlePlayListener;

    public PaymentMethodBinding.PresenterClickListener presenterListener;

    /**
     * Bits: 0x01 input changed, 0x02 handler replaced, 0x04 full refresh.
     */
    public long dirtyFlags = -1;

    public PaymentMethodBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }

    private PaymentMethodBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five views go to the base class and six are kept here. A local field count of 1 provides
        // the slot for input.
        super(bindingComponent, root, 1, (RadioButton) bindings[7],
                (RadioButton) bindings[9],
                (TextView) bindings[10],
                (Button) bindings[3],
                (RadioButton) bindings[5]);

        // find views
        this.bitcoinRadio.setTag(null);

        this.bitcoinCashRadio.setTag(null);

        this.presenterText.setTag(null);

        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        this.googlePlayCard = (CardView) bindings[1];
        this.googlePlayCard.setTag(null);

        this.googlePlayRadio = (RadioButton) bindings[2];
        this.googlePlayRadio.setTag(null);

        this.creditCardCard = (CardView) bindings[4];
        this.creditCardCard.setTag(null);

        this.bitcoinCard = (CardView) bindings[6];
        this.bitcoinCard.setTag(null);

        this.bitcoinCashCard = (CardView) bindings[8];
        this.bitcoinCashCard.setTag(null);

        this.creditCardRadio.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x04 lies inside both the 0x07 and 0x06 masks, so a full refresh re-checks the
            // radios and reattaches every listener.
            dirtyFlags = 0x04L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is input, registered in executeBindings. fieldId 0 is the change that
        // ObservableField.set reports.
        if (localFieldId == 0) {
            return onPaymentMethodChanged(fieldId);
        }

        return false;
    }

    public final boolean onPaymentMethodChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x01L;
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable) {
        boolean variableSet = true;

        // 1 is the only accepted variable id; any other id returns false.
        if (1 == variableId) {
            setData((PurchaseHandler) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setData(@Nullable PurchaseHandler viewModel) {
        // The handler is stored before its bit is set, so the rebind this call requests reads the
        // new value.
        this.viewModel = viewModel;

        synchronized (this) {
            dirtyFlags |= 0x02L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // remove currently processed flags from Flags
        long localDirtyFlag;

        boolean isBitcoinReactive = false;

        boolean isCardReactive = false;

        boolean isGoogleReactive = false;

        String inputValue = null;

        boolean isTypeReactive = false;

        synchronized (this) {
            localDirtyFlag = dirtyFlags;
            // The bits are taken and cleared under the lock, so a change during this pass sets new
            // bits and triggers its own rebind.
            dirtyFlags = 0;
        }

        final PurchaseHandler localData = viewModel;

        PaymentMethodBinding.BitcoinCashClickListener viewModelOnBitcoinCashJavaLangObject = null;

        PaymentMethodBinding.CreditCardClickListener viewModelOnCreditCardJavaLangObject = null;

        PaymentMethodBinding.PresenterClickListener viewModelOnOpenHelpAndroidViewViewJavaLangObject = null;

        PaymentMethodBinding.BitcoinClickListener viewModelOnSubmitJavaLangObject = null;

        PaymentMethodBinding.GooglePlayClickListener viewModelOnSubmitJavaLangObject1 = null;

        // data or its payment method changed
        boolean dataChanged = (localDirtyFlag & 0x07L) != 0L;

        if (dataChanged) {
            // find viewModel click actions
            if ((localDirtyFlag & 0x06L) != 0L && localData != null) {
                // reuse the cached listener or create it once
                viewModelOnSubmitJavaLangObject = this.bitcoinListener;

                if (viewModelOnSubmitJavaLangObject == null) {
                    viewModelOnSubmitJavaLangObject = new PaymentMethodBinding.BitcoinClickListener();

                    this.bitcoinListener = viewModelOnSubmitJavaLangObject;
                }

                viewModelOnSubmitJavaLangObject.viewModel = localData;

                viewModelOnBitcoinCashJavaLangObject = this.bitcoinCashListener;

                if (viewModelOnBitcoinCashJavaLangObject == null) {
                    viewModelOnBitcoinCashJavaLangObject = new PaymentMethodBinding.BitcoinCashClickListener();

                    this.bitcoinCashListener = viewModelOnBitcoinCashJavaLangObject;
                }

                viewModelOnBitcoinCashJavaLangObject.viewModel = localData;

                viewModelOnCreditCardJavaLangObject = this.creditCardListener;

                if (viewModelOnCreditCardJavaLangObject == null) {
                    viewModelOnCreditCardJavaLangObject = new PaymentMethodBinding.CreditCardClickListener();

                    this.creditCardListener = viewModelOnCreditCardJavaLangObject;
                }

                viewModelOnCreditCardJavaLangObject.viewModel = localData;

                viewModelOnSubmitJavaLangObject1 = this.googlePlayListener;

                if (viewModelOnSubmitJavaLangObject1 == null) {
                    viewModelOnSubmitJavaLangObject1 = new PaymentMethodBinding.GooglePlayClickListener();

                    this.googlePlayListener = viewModelOnSubmitJavaLangObject1;
                }

                viewModelOnSubmitJavaLangObject1.viewModel = localData;

                viewModelOnOpenHelpAndroidViewViewJavaLangObject = this.presenterListener;

                if (viewModelOnOpenHelpAndroidViewViewJavaLangObject == null) {
                    viewModelOnOpenHelpAndroidViewViewJavaLangObject = new PaymentMethodBinding.PresenterClickListener();

                    this.presenterListener = viewModelOnOpenHelpAndroidViewViewJavaLangObject;
                }

                viewModelOnOpenHelpAndroidViewViewJavaLangObject.viewModel = localData;
            }

            // read data.input
            ObservableField<String> input = localData != null ? localData.input : null;

            updateRegistration(0, input);

            // read value of data.input
            if (input != null) {
                inputValue = input.get();
            }

            // read paymentMethod.equals("bitcoin_cash")
            isTypeReactive = "bitcoin_cash".equals(inputValue);

            // read paymentMethod.equals("bitcoin")
            isBitcoinReactive = "bitcoin".equals(inputValue);

            // read paymentMethod.equals("google_play_store")
            isGoogleReactive = "google_play_store".equals(inputValue);

            // read paymentMethod.equals("credit_card")
            isCardReactive = "credit_card".equals(inputValue);
        }

        // The radios are refreshed on any dirty bit, because each of 0x01, 0x02 and 0x04 can
        // change inputValue.
        if (dataChanged) {
            CompoundButtonBindingAdapter.setChecked(this.bitcoinRadio, isBitcoinReactive);

            CompoundButtonBindingAdapter.setChecked(this.bitcoinCashRadio, isTypeReactive);

            CompoundButtonBindingAdapter.setChecked(this.googlePlayRadio, isGoogleReactive);

            CompoundButtonBindingAdapter.setChecked(this.creditCardRadio, isCardReactive);
        }

        // find view listeners
        if ((localDirtyFlag & 0x06L) != 0L) {
            // view click bindings
            this.presenterText.setOnClickListener(viewModelOnOpenHelpAndroidViewViewJavaLangObject);

            this.googlePlayCard.setOnClickListener(viewModelOnSubmitJavaLangObject1);

            this.creditCardCard.setOnClickListener(viewModelOnCreditCardJavaLangObject);

            this.bitcoinCard.setOnClickListener(viewModelOnSubmitJavaLangObject);

            this.bitcoinCashCard.setOnClickListener(viewModelOnBitcoinCashJavaLangObject);
        }
    }

    public static class BitcoinCashClickListener implements View.OnClickListener {
        public PurchaseHandler viewModel;

        @Override
        public void onClick(View paramView) {
            // input is set before submit, so submit sees the chosen method. The set also marks
            // slot 0 dirty, and the radios follow on the next rebind.
            PurchaseHandler _vm = this.viewModel;

            // set input value "bitcoin_cash" to model
            _vm.input.set("bitcoin_cash");

            _vm.submit();
        }
    }

    public static class BitcoinClickListener implements View.OnClickListener {
        public PurchaseHandler viewModel;

        @Override
        public void onClick(View paramView) {
            // Same pattern as BitcoinCashClickListener, with the value "bitcoin".
            PurchaseHandler _vm = this.viewModel;

            // set input value "bitcoin" to model
            _vm.input.set("bitcoin");

            _vm.submit();
        }
    }

    public static class CreditCardClickListener implements View.OnClickListener {
        public PurchaseHandler viewModel;

        @Override
        public void onClick(View paramView) {
            // Same pattern, with the value "credit_card".
            PurchaseHandler _vm = this.viewModel;

            // set input value "credit_card" to model
            _vm.input.set("credit_card");

            _vm.submit();
        }
    }

    public static class GooglePlayClickListener implements View.OnClickListener {
        public PurchaseHandler viewModel;

        @Override
        public void onClick(View paramView) {
            // Same pattern, with the value "google_play_store"; submit always follows the set.
            PurchaseHandler _vm = this.viewModel;

            // set input value "google_play_store" to model
            _vm.input.set("google_play_store");

            _vm.submit();
        }
    }

    public static class PresenterClickListener implements View.OnClickListener {
        public PurchaseHandler viewModel;

        @Override
        public void onClick(View paramView) {
            // Passes the clicked view to openHelp and leaves input unchanged.
            viewModel.openHelp(paramView);
        }
    }
}
