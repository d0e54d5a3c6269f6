/*
 * Declares the abstract data binding base for a connectivity events dialog layout. It keeps the
 * bound ConnectivityEventsDialog.ConnectivityEventsState in the public bindable field state and
 * leaves setState to a concrete binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.ConnectivityEventsDialog;

/**
 * Base of the connectivity events dialog binding: holds the bound ConnectivityEventsState
 * (state). OptionsPanelBinding fills it in.
 */
public abstract class ConnectivityEventsBinding extends ViewDataBinding {

    @Bindable
    public ConnectivityEventsDialog.ConnectivityEventsState state;

    /**
     * localFieldCount sets how many observable slots ViewDataBinding reserves for a subclass's
     * updateRegistration calls.
     */
    public ConnectivityEventsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable ConnectivityEventsDialog.ConnectivityEventsState state);
}
