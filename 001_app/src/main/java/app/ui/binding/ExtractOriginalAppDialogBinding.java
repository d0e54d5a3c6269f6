/*
 * Concrete binding for a layout with no bound variables: it forwards the component and inflated
 * root to RootOnlyBinding and adds no fields or logic.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the extract original app layout. The layout declares no variables, so only the root
 * is held.
 */
public class ExtractOriginalAppDialogBinding extends RootOnlyBinding {
    public ExtractOriginalAppDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
