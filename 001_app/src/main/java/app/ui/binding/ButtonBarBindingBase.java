/*
 * Abstract binding for the Google Maps API key dialog that holds the text field passed up by the
 * subclass and the bindable key model. Rebinding is left to the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.GoogleMapsKeyDialog;

/**
 * Base of the Google Maps API key dialog binding: holds the bound ApiKeyModel (model) and the
 * views its dialog or subclass reach by name. ButtonBarBinding fills it in.
 */
public abstract class ButtonBarBindingBase extends ViewDataBinding {

    /**
     * Final and assigned once from the constructor argument, so the dialog can reach the field
     * directly.
     */
    @NonNull
    public final EditText textField;

    @Bindable
    public GoogleMapsKeyDialog.ApiKeyModel model;

    public ButtonBarBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, EditText textField) {
        super(bindingComponent, root, localFieldCount);
        this.textField = textField;
    }

    public abstract void setModel(@Nullable GoogleMapsKeyDialog.ApiKeyModel model);
}
