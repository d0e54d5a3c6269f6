/*
 * Abstract binding base for the floating app dialog: the bindable field panelModel carries a
 * FloatingAppDialog.FloatingAppState into the layout, applied through the setPanelModel setter a
 * subclass implements.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.FloatingAppDialog;

/**
 * Base of the floating app dialog binding: holds the bound FloatingAppState (panelModel).
 * PanelBinding fills it in.
 */
public abstract class FloatingAppBinding extends ViewDataBinding {

    @Bindable
    public FloatingAppDialog.FloatingAppState panelModel;

    public FloatingAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        // localFieldCount sizes the observable-slot table of ViewDataBinding for the subclass's
        // registrations.
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPanelModel(@Nullable FloatingAppDialog.FloatingAppState panelModel);
}
