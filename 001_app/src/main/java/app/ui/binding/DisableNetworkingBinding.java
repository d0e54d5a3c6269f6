package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.DisableNetworkingDialog;

/**
 * Base of the disable networking dialog binding: holds the bound DisableNetworkingState (state).
 * FormToggleBinding fills it in.
 */
public abstract class DisableNetworkingBinding extends ViewDataBinding {

    @Bindable
    public DisableNetworkingDialog.DisableNetworkingState state;

    public DisableNetworkingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable DisableNetworkingDialog.DisableNetworkingState state);
}
