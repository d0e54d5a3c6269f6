/*
 * Abstract data-binding holder for the persistent app dialog. It carries only the bindable state
 * field. A subclass supplies setState to store it and schedule a rebind. localFieldCount passes
 * unchanged to ViewDataBinding as the number of observable registration slots.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.PersistentAppDialog;

/**
 * Base of the persistent app dialog binding: holds the bound PersistentAppState (state).
 * TwoToggleSwappedBinding fills it in.
 */
public abstract class PersistentAppBinding extends ViewDataBinding {

    @Bindable
    public PersistentAppDialog.PersistentAppState state;

    public PersistentAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable PersistentAppDialog.PersistentAppState state);
}
