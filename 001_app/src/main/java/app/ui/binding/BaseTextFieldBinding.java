/*
 * Abstract binding for the device lock dialog that only declares the bindable state and an
 * abstract setter for the concrete subclass to implement.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.DeviceLockDialog;

/**
 * Base of the device lock dialog binding: holds the bound DeviceLockState (model).
 * TextFieldBinding fills it in.
 */
public abstract class BaseTextFieldBinding extends ViewDataBinding {

    @Bindable
    public DeviceLockDialog.DeviceLockState model;

    /**
     * The subclass chooses localFieldCount, and ViewDataBinding allocates one listener slot per
     * count.
     */
    public BaseTextFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(@Nullable DeviceLockDialog.DeviceLockState model);
}
