/*
 * Abstract base storing the bound WelcomeMessageState in a public field.
 * WelcomeMessageDialogBinding implements setState, which marks bit 0x1 and requests a rebind that
 * reloads the mode buttons and the delay text.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.WelcomeMessageDialog;

/**
 * Base of the welcome message dialog binding: holds the bound WelcomeMessageState (state).
 */
public abstract class WelcomeMessageBinding extends ViewDataBinding {

    @Bindable
    public WelcomeMessageDialog.WelcomeMessageState state;

    public WelcomeMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable WelcomeMessageDialog.WelcomeMessageState state);
}
