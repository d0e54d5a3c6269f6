/*
 * Concrete binding for a layout with no bound variables; it only hands the component and root view
 * up to RootOnlyBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the font scale layout. The layout declares no variables, so only the root is held.
 */
public class FontScaleDialogBinding extends RootOnlyBinding {
    public FontScaleDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
