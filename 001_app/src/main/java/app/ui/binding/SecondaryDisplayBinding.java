/*
 * Holds the SecondaryDisplayState variable and the activities field for the secondary display
 * dialog binding; ShowOnSecondaryDisplayDialogBinding passes the field to this constructor and
 * implements setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.SecondaryDisplayDialogBuilder;

/**
 * Base of the secondary display dialog binding: holds the bound SecondaryDisplayState (viewModel)
 * and the views its dialog or subclass reach by name.
 */
public abstract class SecondaryDisplayBinding extends ViewDataBinding {

    /**
     * In ShowOnSecondaryDisplayDialogBinding this is bindings[2], the two-way text field whose
     * enabled state follows showOnSecondary.
     */
    @NonNull
    public final EditText activities;

    @Bindable
    public SecondaryDisplayDialogBuilder.SecondaryDisplayState viewModel;

    public SecondaryDisplayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, EditText activities) {
        super(bindingComponent, root, localFieldCount);
        this.activities = activities;
    }

    /**
     * In ShowOnSecondaryDisplayDialogBinding this stores the state, sets dirty bit 0x4, notifies
     * property id 1 and requests a rebind.
     */
    public abstract void setViewModel(@Nullable SecondaryDisplayDialogBuilder.SecondaryDisplayState viewModel);
}
