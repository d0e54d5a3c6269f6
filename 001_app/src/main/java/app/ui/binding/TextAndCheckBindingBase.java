/*
 * Keeps the text label and the edit field as final public views, set once by the constructor from
 * whatever the subclass found in the layout. Beside them sits a bindable BlockActivitiesState that
 * setState replaces.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.BlockActivitiesDialog;

/**
 * Base of the blocked activities dialog binding: holds the bound BlockActivitiesState (state) and
 * the views its dialog or subclass reach by name. TextAndCheckBinding fills it in.
 */
public abstract class TextAndCheckBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView textView;

    @NonNull
    public final EditText editText;

    @Bindable
    public BlockActivitiesDialog.BlockActivitiesState state;

    /**
     * The two views are stored as passed, so the subclass has to resolve them from the inflated
     * layout before calling this constructor.
     */
    public TextAndCheckBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, TextView textView, EditText editText) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.editText = editText;
    }

    public abstract void setState(@Nullable BlockActivitiesDialog.BlockActivitiesState state);
}
