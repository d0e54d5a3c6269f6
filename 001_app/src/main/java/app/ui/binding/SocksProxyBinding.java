/*
 * Abstract data-binding base that keeps the dialog's SocksProxyState in a public bindable field.
 * SocksProxyDialogBinding supplies setState, which stores the value, marks it dirty and schedules
 * the rebind that pushes it into the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.SocksProxyDialog;

/**
 * Base of the SOCKS proxy dialog binding: holds the bound SocksProxyState (state).
 */
public abstract class SocksProxyBinding extends ViewDataBinding {

    @Bindable
    public SocksProxyDialog.SocksProxyState state;

    public SocksProxyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable SocksProxyDialog.SocksProxyState state);
}
