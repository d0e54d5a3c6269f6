package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.ToastPositionDialog;

/**
 * Base of the toast position dialog binding: holds the bound ToastPositionState (state).
 * AlignmentOptionsBinding fills it in.
 */
public abstract class ToastPositionBinding extends ViewDataBinding {

    @Bindable
    public ToastPositionDialog.ToastPositionState state;

    public ToastPositionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable ToastPositionDialog.ToastPositionState state);
}
