/*
 * Stores the bound TaskerState in a public bindable field and passes the binding component, root
 * view and observable slot count to ViewDataBinding. Refreshing the views is left to the
 * subclass's setData.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.TaskerDialog;

/**
 * Base of the Tasker tasks dialog binding: holds the bound TaskerState (state). TextFormBinding
 * fills it in.
 */
public abstract class TaskerBinding extends ViewDataBinding {

    @Bindable
    public TaskerDialog.TaskerState state;

    public TaskerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setData(@Nullable TaskerDialog.TaskerState state);
}
