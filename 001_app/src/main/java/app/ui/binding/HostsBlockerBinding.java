/*
 * Abstract binding base for the hosts blocker dialog: the bindable state field carries a
 * HostsBlockerDialog.HostsBlockerState, and a subclass implements setState to store it and
 * schedule a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.HostsBlockerDialog;

/**
 * Base of the hosts blocker dialog binding: holds the bound HostsBlockerState (state).
 */
public abstract class HostsBlockerBinding extends ViewDataBinding {

    @Bindable
    public HostsBlockerDialog.HostsBlockerState state;

    public HostsBlockerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Callers use this setter, not the field, because only the setter marks the binding dirty.
     */
    public abstract void setState(@Nullable HostsBlockerDialog.HostsBlockerState state);
}
