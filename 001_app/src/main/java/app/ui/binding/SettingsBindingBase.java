/*
 * Declares the JoystickState variable of the joystick pointer dialog binding and the abstract
 * setter its implementation provides.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.JoystickDialog;

/**
 * Base of the joystick pointer dialog binding: holds the bound JoystickState (state).
 * SettingsBinding fills it in.
 */
public abstract class SettingsBindingBase extends ViewDataBinding {

    @Bindable
    public JoystickDialog.JoystickState state;

    public SettingsBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Accepts null; the implementation decides how views look without a state.
     */
    public abstract void setState(@Nullable JoystickDialog.JoystickState state);
}
