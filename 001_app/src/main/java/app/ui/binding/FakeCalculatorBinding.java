/*
 * Abstract binding base for the fake calculator dialog: the bindable field mformState carries a
 * FakeCalculatorDialog.FakeCalculatorState, applied through the abstract setter setFormState that
 * a subclass implements.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.FakeCalculatorDialog;

/**
 * Base of the fake calculator dialog binding: holds the bound FakeCalculatorState (mformState).
 * FormInputBinding fills it in.
 */
public abstract class FakeCalculatorBinding extends ViewDataBinding {

    @Bindable
    public FakeCalculatorDialog.FakeCalculatorState mformState;

    public FakeCalculatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Writing mformState directly refreshes nothing, so callers go through this setter and let the
     * subclass schedule a rebind.
     */
    public abstract void setFormState(@Nullable FakeCalculatorDialog.FakeCalculatorState mformState);
}
