/*
 * Abstract data binding for the GPS joystick dialog layout that only declares the bindable state
 * slot and its setter. View lookup and rebinding live in the concrete binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.GpsJoystickDialog;

/**
 * Base of the GPS joystick dialog binding: holds the bound GpsJoystickState (viewModel).
 * CloneSettingsBinding2 fills it in.
 */
public abstract class BaseCloneSettingsBinding extends ViewDataBinding {

    @Bindable
    public GpsJoystickDialog.GpsJoystickState viewModel;

    public BaseCloneSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable GpsJoystickDialog.GpsJoystickState viewModel);
}
