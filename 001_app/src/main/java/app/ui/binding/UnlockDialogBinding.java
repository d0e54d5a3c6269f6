package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.UnlockDialog;

/**
 * Base of the master password unlock dialog binding: holds the bound PasswordForm (form).
 */
public abstract class UnlockDialogBinding extends ViewDataBinding {

    @Bindable
    public UnlockDialog.PasswordForm form;

    public UnlockDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setForm(@Nullable UnlockDialog.PasswordForm form);
}
