/*
 * Abstract data-binding holder for the pen events dialog. It keeps only the bindable mViewModel. A
 * subclass supplies setViewModel to store and apply it. localFieldCount passes unchanged to
 * ViewDataBinding as its count of observable registration slots.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.PenActionsDialog;

/**
 * Base of the pen events dialog binding: holds the bound PenActionsState (mViewModel).
 * StartExitActionBindingImpl fills it in.
 */
public abstract class PenActionsBinding extends ViewDataBinding {

    @Bindable
    public PenActionsDialog.PenActionsState mViewModel;

    public PenActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable PenActionsDialog.PenActionsState ViewModel);
}
