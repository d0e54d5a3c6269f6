package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.UsbDialog;

/**
 * Base of the USB events dialog binding: holds the bound UsbState (state).
 */
public abstract class UsbDialogBinding extends ViewDataBinding {

    @Bindable
    public UsbDialog.UsbState state;

    public UsbDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable UsbDialog.UsbState state);
}
