/*
 * Declares the abstract data binding base for a clipboard dialog layout. It keeps the bound
 * ClipboardDialog.ClipboardState in the public bindable field panelModel and leaves setPanelModel
 * to a concrete binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.ClipboardDialog;

/**
 * Base of the clipboard access dialog binding: holds the bound ClipboardState (panelModel).
 * CheckGroupBinding fills it in.
 */
public abstract class CheckGroupBindingBase extends ViewDataBinding {

    @Bindable
    public ClipboardDialog.ClipboardState panelModel;

    /**
     * localFieldCount is the number of observable slots a subclass may register through
     * updateRegistration.
     */
    public CheckGroupBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPanelModel(@Nullable ClipboardDialog.ClipboardState panelModel);
}
