/*
 * Abstract ViewDataBinding for the Bluetooth dialog layout that declares the bound state field and
 * an abstract setter. View lookup and dirty tracking are left to the concrete binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.BluetoothDialog;

/**
 * Base of the Bluetooth dialog binding: holds the bound BluetoothState (model). RadioGroupBinding
 * fills it in.
 */
public abstract class BaseRadioGroupBinding extends ViewDataBinding {

    @Bindable
    public BluetoothDialog.BluetoothState model;

    /**
     * localFieldCount sizes ViewDataBinding's table of observable listeners, one entry per slot.
     */
    public BaseRadioGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(@Nullable BluetoothDialog.BluetoothState model);
}
