/*
 * Abstract binding for the launch from browser dialog that keeps one TextView handed up by the
 * subclass and the bindable state. Rebinding is left to the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.BrowserSchemeDialog;

/**
 * Base of the launch from browser dialog binding: holds the bound SchemeState (mformState) and
 * the views its dialog or subclass reach by name. TextFieldBinding2 fills it in.
 */
public abstract class BrowserSchemeBinding extends ViewDataBinding {

    /**
     * Final and set once from the constructor argument, so the dialog can reach this view without
     * a lookup.
     */
    @NonNull
    public final TextView mbinding1;

    @Bindable
    public BrowserSchemeDialog.SchemeState mformState;

    public BrowserSchemeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, TextView mbinding1) {
        super(bindingComponent, root, localFieldCount);
        this.mbinding1 = mbinding1;
    }

    public abstract void setFormState(@Nullable BrowserSchemeDialog.SchemeState mformState);
}
