/*
 * Abstract binding base for the spoof location form that exposes nine views, already resolved from
 * the inflated layout, as final public fields so the dialog can read the inputs and wire the pick
 * button directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of the spoof location dialog binding: holds the views its dialog or subclass reach by
 * name. FormBinding fills it in.
 */
public abstract class FormBindingBase extends ViewDataBinding {

    @NonNull
    public final Button pickButton;

    @NonNull
    public final CheckBox enableCheckBox;

    @NonNull
    public final EditText intervalInput;

    @NonNull
    public final EditText latitudeInput;

    @NonNull
    public final EditText longitudeInput;

    @NonNull
    public final TextInputLayout intervalLayout;

    @NonNull
    public final TextInputLayout latitudeLayout;

    @NonNull
    public final TextInputLayout longitudeLayout;

    @NonNull
    public final TextView mapsPickerRow;

    /**
     * Arguments must come in this order: the three EditTexts share a type, as do the three
     * TextInputLayouts, so a swapped pair compiles and silently binds the wrong view to a field.
     */
    public FormBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, Button pickButton, CheckBox enableCheckBox, EditText intervalInput,
            EditText latitudeInput, EditText longitudeInput, TextInputLayout intervalLayout,
            TextInputLayout latitudeLayout, TextInputLayout longitudeLayout,
            TextView mapsPickerRow) {
        // The superclass is built first, as Java requires, then each view is stored once; the
        // fields are final, so they cannot be repointed after construction.
        super(bindingComponent, root, localFieldCount);
        this.pickButton = pickButton;
        this.enableCheckBox = enableCheckBox;
        this.intervalInput = intervalInput;
        this.latitudeInput = latitudeInput;
        this.longitudeInput = longitudeInput;
        this.intervalLayout = intervalLayout;
        this.latitudeLayout = latitudeLayout;
        this.longitudeLayout = longitudeLayout;
        this.mapsPickerRow = mapsPickerRow;
    }
}
