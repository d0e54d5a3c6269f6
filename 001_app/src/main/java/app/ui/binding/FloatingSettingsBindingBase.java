/*
 * Abstract binding base for the floating back button dialog: the bindable field mViewModel carries
 * a FloatingBackButtonDialog.FloatingBackButtonState, applied through setViewModel, which a
 * subclass implements.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.FloatingBackButtonDialog;

/**
 * Base of the floating back button dialog binding: holds the bound FloatingBackButtonState
 * (mViewModel). FloatingSettingsBinding fills it in.
 */
public abstract class FloatingSettingsBindingBase extends ViewDataBinding {

    @Bindable
    public FloatingBackButtonDialog.FloatingBackButtonState mViewModel;

    public FloatingSettingsBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Setting mViewModel directly schedules no rebind, so callers use this setter; note the
     * parameter is named ViewModel while the field is mViewModel.
     */
    public abstract void setViewModel(@Nullable FloatingBackButtonDialog.FloatingBackButtonState ViewModel);
}
