/*
 * Abstract data-binding holder for the quiet time dialog. It carries only the bindable
 * QuietTimeState model. A subclass implements setModel to store and apply it. localFieldCount is
 * handed unchanged to ViewDataBinding as its observable slot count.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.QuietTimeDialog;

/**
 * Base of the notification quiet time dialog binding: holds the bound QuietTimeState (model).
 * TimePickerBinding fills it in.
 */
public abstract class QuietTimeBinding extends ViewDataBinding {

    @Bindable
    public QuietTimeDialog.QuietTimeState model;

    public QuietTimeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(@Nullable QuietTimeDialog.QuietTimeState model);
}
