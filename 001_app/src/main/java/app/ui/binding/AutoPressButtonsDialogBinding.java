/*
 * Data binding wrapper for the auto-press buttons layout that binds no values.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the auto-press buttons layout. The layout declares no variables: its button rows are
 * added and read by the dialog itself, so only the root is held.
 */
public class AutoPressButtonsDialogBinding extends RootOnlyBinding {
    /**
     * Hands the root straight to RootOnlyBinding without a mapBindings pass, so no view tags are
     * read here.
     */
    public AutoPressButtonsDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
