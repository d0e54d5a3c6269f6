/*
 * Holds the ScreenOffExitState variable and the aliasEdit view for the exit on screen off dialog
 * binding; the subclass constructor supplies the view, and the subclass implements the setter.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.ScreenOffExitDialog;

/**
 * Base of the exit on screen off dialog binding: holds the bound ScreenOffExitState (mState) and
 * the views its dialog or subclass reach by name. SigningOptionsBinding fills it in.
 */
public abstract class ScreenOffExitBinding extends ViewDataBinding {

    /**
     * Final and handed in by the subclass constructor, so it is fixed for the binding's life and
     * never looked up here.
     */
    @NonNull
    public final EditText aliasEdit;

    @Bindable
    public ScreenOffExitDialog.ScreenOffExitState mState;

    public ScreenOffExitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, EditText aliasEdit) {
        super(bindingComponent, root, localFieldCount);
        this.aliasEdit = aliasEdit;
    }

    /**
     * Implementations receive the ScreenOffExitState through setOptions and decide how it is
     * stored and shown.
     */
    public abstract void setOptions(@Nullable ScreenOffExitDialog.ScreenOffExitState State);
}
