/*
 * Abstract base that holds the bound WifiState in a public @Bindable field and leaves setState to
 * the subclass, which stores the field, marks itself dirty and schedules a rebind. The local field
 * count is passed through to ViewDataBinding unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.WifiDialog;

/**
 * Base of the Wi-Fi controls dialog binding: holds the bound WifiState (state).
 */
public abstract class WifiDialogBinding extends ViewDataBinding {

    @Bindable
    public WifiDialog.WifiState state;

    public WifiDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable WifiDialog.WifiState state);
}
