/*
 * Declares the CacheClearState variable of the clear cache dialog binding and the abstract setter
 * its implementation must provide.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.CacheClearDialogBuilder;

/**
 * Base of the clear cache dialog binding: holds the bound CacheClearState (state).
 * SettingsFormBinding fills it in.
 */
public abstract class SettingsBaseBinding extends ViewDataBinding {

    @Bindable
    public CacheClearDialogBuilder.CacheClearState state;

    public SettingsBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The state may be null; how a null state is shown is up to the implementation.
     */
    public abstract void setState(@Nullable CacheClearDialogBuilder.CacheClearState state);
}
