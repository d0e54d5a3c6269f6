package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.NotificationsDialog;

/**
 * Base of the notifications dialog binding: holds the bound NotificationsState (state).
 */
public abstract class NotificationsBinding extends ViewDataBinding {

    @Bindable
    public NotificationsDialog.NotificationsState state;

    public NotificationsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable NotificationsDialog.NotificationsState state);
}
