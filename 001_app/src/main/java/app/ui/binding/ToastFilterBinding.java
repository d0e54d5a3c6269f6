/*
 * Abstract data-binding base that stores the bound ToastFilterState in a public field.
 * ToastFilterDialogBinding implements setState, which also sets the state dirty bit and requests a
 * rebind so the checkbox and filter text refresh.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.ToastFilterDialog;

/**
 * Base of the toast filter dialog binding: holds the bound ToastFilterState (state).
 */
public abstract class ToastFilterBinding extends ViewDataBinding {

    @Bindable
    public ToastFilterDialog.ToastFilterState state;

    public ToastFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable ToastFilterDialog.ToastFilterState state);
}
