/*
 * Abstract binding for the palm rejection dialog with one @Bindable state field plus an abstract
 * setter. The concrete subclass maps the views and performs rebinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.PalmRejectionDialog;

/**
 * Base of the palm rejection dialog binding: holds the bound PalmRejectionState (viewModel).
 * SeekBarPercentBinding fills it in.
 */
public abstract class BaseSeekBarPercentBinding extends ViewDataBinding {

    @Bindable
    public PalmRejectionDialog.PalmRejectionState viewModel;

    /**
     * localFieldCount is forwarded unchanged, so every observable slot the subclass registers
     * needs an index below it.
     */
    public BaseSeekBarPercentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable PalmRejectionDialog.PalmRejectionState viewModel);
}
