/*
 * Abstract binding base for the external storage dialog: the bindable state field carries an
 * ExternalStorageDialog.ExternalStorageState, and a concrete subclass implements setState to apply
 * it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.ExternalStorageDialog;

/**
 * Base of the external storage dialog binding: holds the bound ExternalStorageState (state).
 */
public abstract class ExternalStorageBinding extends ViewDataBinding {

    @Bindable
    public ExternalStorageDialog.ExternalStorageState state;

    public ExternalStorageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        // localFieldCount is the number of observable slots the subclass later fills through
        // updateRegistration.
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable ExternalStorageDialog.ExternalStorageState state);
}
