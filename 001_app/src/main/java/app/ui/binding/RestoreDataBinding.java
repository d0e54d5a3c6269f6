/*
 * Declares the RestoreOptions variable of the restore data dialog binding and the setter a
 * concrete binding must supply; localFieldCount passes straight to ViewDataBinding as the number
 * of observable slots that subclass registers.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.RestoreDataDialog;

/**
 * Base of the restore app data dialog binding: holds the bound RestoreOptions (options).
 */
public abstract class RestoreDataBinding extends ViewDataBinding {

    @Bindable
    public RestoreDataDialog.RestoreOptions options;

    public RestoreDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setOptions(@Nullable RestoreDataDialog.RestoreOptions options);
}
