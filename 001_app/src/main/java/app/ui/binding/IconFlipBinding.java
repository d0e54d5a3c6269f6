package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.IconFlipDialog;

/**
 * Base of the flip icon dialog binding: holds the bound IconFlipState (state). FormCheckBinding
 * fills it in.
 */
public abstract class IconFlipBinding extends ViewDataBinding {

    @Bindable
    public IconFlipDialog.IconFlipState state;

    public IconFlipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable IconFlipDialog.IconFlipState state);
}
