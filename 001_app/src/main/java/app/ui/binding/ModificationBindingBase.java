/*
 * Abstract data-binding holder for one view modification row: a subclass constructor hands the
 * root and three views up through super, and ViewModificationDialog code reaches preview, editText
 * and summary by name. The bound row travels only through the abstract setViewModel.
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

import app.clone.dialog.ViewModificationDialog;

/**
 * Base of the view modification row dialog binding: holds the bound ViewModificationRow (row) and
 * the views its dialog or subclass reach by name. ModificationDialogBinding fills it in.
 */
public abstract class ModificationBindingBase extends ViewDataBinding {

    @NonNull
    public final View preview;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView summary;

    @Bindable
    public ViewModificationDialog.ViewModificationRow row;

    /**
     * localFieldCount goes straight to ViewDataBinding and sizes its table of observable
     * registrations. The three views are stored as given.
     */
    public ModificationBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, View preview, EditText editText, TextView summary) {
        super(bindingComponent, root, localFieldCount);
        this.preview = preview;
        this.editText = editText;
        this.summary = summary;
    }

    /**
     * A subclass implements this as the setter for the bindable row.
     */
    public abstract void setViewModel(@Nullable ViewModificationDialog.ViewModificationRow row);
}
