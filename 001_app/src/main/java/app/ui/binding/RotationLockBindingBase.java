/*
 * Declares the RotationLockState variable of the rotation lock dialog binding and the abstract
 * setter through which it is meant to change.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.RotationLockDialog;

/**
 * Base of the rotation lock dialog binding: holds the bound RotationLockState (mViewModel).
 * RotationLockBinding2 fills it in.
 */
public abstract class RotationLockBindingBase extends ViewDataBinding {

    @Bindable
    public RotationLockDialog.RotationLockState mViewModel;

    public RotationLockBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The base keeps only the field, so how views are refreshed after a new state is decided by
     * the implementation.
     */
    public abstract void setViewModel(@Nullable RotationLockDialog.RotationLockState ViewModel);
}
