/*
 * Abstract binding for the build.prop dialog that declares only the bindable state and the
 * abstract setter the concrete subclass overrides.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.BuildPropsDialog;

/**
 * Base of the build.prop dialog binding: holds the bound BuildPropsState (state). FormEditBinding
 * fills it in.
 */
public abstract class BuildPropsBinding extends ViewDataBinding {

    @Bindable
    public BuildPropsDialog.BuildPropsState state;

    public BuildPropsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable BuildPropsDialog.BuildPropsState state);
}
