/*
 * Holds only the root view of the icon color dialog layout, passing the binding component and root
 * straight to RootOnlyBinding without binding any data.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the icon color layout. The layout declares no variables, so only the root is held.
 */
public class ChangeIconColorDialogBinding extends RootOnlyBinding {
    public ChangeIconColorDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
