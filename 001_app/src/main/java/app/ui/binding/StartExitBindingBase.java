/*
 * Passes the binding component, root view and observable slot count straight to ViewDataBinding.
 * Storing and rebinding are left to setViewModel, so the field has no dirty tracking of its own.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.HeadphonesEventDialogBuilder;

/**
 * Base of the headphones events dialog binding: holds the bound HeadphonesEventState (viewModel).
 * StartExitRadioBinding fills it in.
 */
public abstract class StartExitBindingBase extends ViewDataBinding {

    @Bindable
    public HeadphonesEventDialogBuilder.HeadphonesEventState viewModel;

    public StartExitBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Assigning viewModel directly requests no rebind; in the sibling bindings shown here, only
     * the setter marks the value dirty.
     */
    public abstract void setViewModel(@Nullable HeadphonesEventDialogBuilder.HeadphonesEventState viewModel);
}
