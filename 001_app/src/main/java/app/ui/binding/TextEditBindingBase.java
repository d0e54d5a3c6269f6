/*
 * Holds hintText as a final public view fixed at construction, beside a bindable PermissionsState
 * that is swapped through setState. ViewDataBinding receives the binding component, root view and
 * observable slot count unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.CustomPermissionsDialog;

/**
 * Base of the custom permissions dialog binding: holds the bound PermissionsState (state) and the
 * views its dialog or subclass reach by name. TextEditBinding fills it in.
 */
public abstract class TextEditBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView hintText;

    @Bindable
    public CustomPermissionsDialog.PermissionsState state;

    /**
     * hintText is stored as passed, so the subclass resolves it from the inflated layout before
     * this constructor runs.
     */
    public TextEditBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, TextView hintText) {
        super(bindingComponent, root, localFieldCount);
        this.hintText = hintText;
    }

    public abstract void setState(@Nullable CustomPermissionsDialog.PermissionsState state);
}
