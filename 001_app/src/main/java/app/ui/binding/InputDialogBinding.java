package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.PasswordInputDialog;

/**
 * Base of the password input dialog binding: holds the bound InputModel (model).
 */
public abstract class InputDialogBinding extends ViewDataBinding {

    @Bindable
    public PasswordInputDialog.InputModel model;

    public InputDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(@Nullable PasswordInputDialog.InputModel model);
}
