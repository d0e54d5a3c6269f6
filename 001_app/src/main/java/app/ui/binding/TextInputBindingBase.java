/*
 * Fixes hintText as a final public view at construction and keeps the bound MuteState in the
 * public field mViewModel, which setViewModel replaces. The remaining arguments go to
 * ViewDataBinding unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.MuteDialog;

/**
 * Base of the mute for text on screen dialog binding: holds the bound MuteState (mViewModel) and
 * the views its dialog or subclass reach by name. TextInputBinding fills it in.
 */
public abstract class TextInputBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView hintText;

    @Bindable
    public MuteDialog.MuteState mViewModel;

    /**
     * hintText is kept as given, so the subclass must find it in the inflated layout before
     * calling here.
     */
    public TextInputBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, TextView hintText) {
        super(bindingComponent, root, localFieldCount);
        this.hintText = hintText;
    }

    public abstract void setViewModel(@Nullable MuteDialog.MuteState ViewModel);
}
