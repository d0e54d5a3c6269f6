/*
 * Abstract ViewDataBinding for the power events dialog, declaring only the bindable state and its
 * setter. Layout mapping and rebinding belong to the subclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.PowerEventsDialog;

/**
 * Base of the power events dialog binding: holds the bound PowerEventState (model).
 * StartExitBinding fills it in.
 */
public abstract class BaseStartExitBinding extends ViewDataBinding {

    @Bindable
    public PowerEventsDialog.PowerEventState model;

    public BaseStartExitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(@Nullable PowerEventsDialog.PowerEventState model);
}
