package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.DismissableDialog;

/**
 * Base of the dismissable dialogs dialog binding: holds the bound DismissableState (state).
 */
public abstract class DismissableDialogBinding extends ViewDataBinding {

    @Bindable
    public DismissableDialog.DismissableState state;

    public DismissableDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable DismissableDialog.DismissableState state);
}
