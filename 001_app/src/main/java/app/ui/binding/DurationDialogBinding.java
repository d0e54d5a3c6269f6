/*
 * Abstract binding base for the duration dialog: the bindable state field carries a
 * DurationSettingDialog.DurationValue into the layout, and a concrete subclass implements
 * setState.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.DurationSettingDialog;

/**
 * Base of the duration dialog binding: holds the bound DurationValue (state). SearchFormBinding
 * fills it in.
 */
public abstract class DurationDialogBinding extends ViewDataBinding {

    @Bindable
    public DurationSettingDialog.DurationValue state;

    public DurationDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Writing the state field alone triggers no view refresh, so callers set the value through
     * this method instead.
     */
    public abstract void setState(@Nullable DurationSettingDialog.DurationValue state);
}
