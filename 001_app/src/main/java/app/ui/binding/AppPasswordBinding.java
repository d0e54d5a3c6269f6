/*
 * Abstract ViewDataBinding that adds one bindable property for the app password dialog, while the
 * concrete binding supplies its views and rebinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.AppPasswordDialog;

/**
 * Base of the password protection dialog binding: holds the bound AppPasswordState (viewModel).
 * ClonerEditBinding fills it in.
 */
public abstract class AppPasswordBinding extends ViewDataBinding {

    @Bindable
    public AppPasswordDialog.AppPasswordState viewModel;

    public AppPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable AppPasswordDialog.AppPasswordState viewModel);
}
