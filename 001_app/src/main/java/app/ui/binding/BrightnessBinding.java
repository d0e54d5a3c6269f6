/*
 * Abstract binding for the brightness on start dialog that only declares the bindable state field
 * and an abstract setter for the concrete binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.BrightnessDialog;

/**
 * Base of the brightness on start dialog binding: holds the bound BrightnessState (mState).
 * ScrollSettingsBinding fills it in.
 */
public abstract class BrightnessBinding extends ViewDataBinding {

    @Bindable
    public BrightnessDialog.BrightnessState mState;

    public BrightnessBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable BrightnessDialog.BrightnessState State);
}
