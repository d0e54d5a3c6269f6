/*
 * Declares the abstract data binding base for an ignore crashes dialog layout. It keeps the bound
 * IgnoreCrashesDialog.IgnoreCrashesState in the public bindable field state and leaves its setter,
 * named setData, to a concrete binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.IgnoreCrashesDialog;

/**
 * Base of the ignore crashes dialog binding: holds the bound IgnoreCrashesState (state).
 * CheckboxPairBinding fills it in.
 */
public abstract class CheckboxPairBindingBase extends ViewDataBinding {

    @Bindable
    public IgnoreCrashesDialog.IgnoreCrashesState state;

    /**
     * Passes the binding component, the root view and the observable slot count straight to
     * ViewDataBinding.
     */
    public CheckboxPairBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setData(@Nullable IgnoreCrashesDialog.IgnoreCrashesState state);
}
