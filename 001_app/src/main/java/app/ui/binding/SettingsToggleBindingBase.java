/*
 * Holds the ImmersiveModeState variable of the immersive mode dialog binding, together with a
 * check box and a note text view that the subclass constructor passes in so the dialog can reach
 * them by name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.ImmersiveModeDialog;

/**
 * Base of the immersive mode dialog binding: holds the bound ImmersiveModeState (mViewModel) and
 * the views its dialog or subclass reach by name. SettingsToggleBindingImpl fills it in.
 */
public abstract class SettingsToggleBindingBase extends ViewDataBinding {

    /**
     * Both views are final and handed in by the subclass constructor; they are never looked up or
     * replaced here.
     */
    @NonNull
    public final CheckBox enableCheck;

    @NonNull
    public final TextView noteText;

    @Bindable
    public ImmersiveModeDialog.ImmersiveModeState mViewModel;

    public SettingsToggleBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, CheckBox enableCheck, TextView noteText) {
        super(bindingComponent, root, localFieldCount);
        this.enableCheck = enableCheck;
        this.noteText = noteText;
    }

    /**
     * The parameter may be null; the implementation decides what the views show then.
     */
    public abstract void setViewModel(@Nullable ImmersiveModeDialog.ImmersiveModeState ViewModel);
}
