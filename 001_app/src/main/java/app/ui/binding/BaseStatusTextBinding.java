/*
 * Abstract binding for the verification code dialog that stores the code input view passed up by a
 * subclass and the bindable state. Rebinding is left to that subclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.VerificationDialog;
import util.VerificationCodeInputView;

/**
 * Base of the verification code dialog binding: holds the bound VerificationState (model) and the
 * views its dialog or subclass reach by name. StatusTextBinding fills it in.
 */
public abstract class BaseStatusTextBinding extends ViewDataBinding {

    /**
     * Final and assigned once in the constructor from the subclass's argument. Its type is
     * VerificationCodeInputView, not a plain EditText.
     */
    @NonNull
    public final VerificationCodeInputView codeInput;

    @Bindable
    public VerificationDialog.VerificationState model;

    public BaseStatusTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, VerificationCodeInputView codeInput) {
        super(bindingComponent, root, localFieldCount);
        this.codeInput = codeInput;
    }

    public abstract void setModel(@Nullable VerificationDialog.VerificationState model);
}
