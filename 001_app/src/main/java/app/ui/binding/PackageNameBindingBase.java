package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.PackageNameDialog;

/**
 * Base of the package name dialog binding: holds the bound PackageNameState (state).
 */
public abstract class PackageNameBindingBase extends ViewDataBinding {

    @Bindable
    public PackageNameDialog.PackageNameState state;

    public PackageNameBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable PackageNameDialog.PackageNameState state);
}
