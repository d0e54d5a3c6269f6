package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.DensityDialog;

/**
 * Base of the display size dialog binding: holds the bound DensityState (model) and the views its
 * dialog or subclass reach by name. ProgressTextBinding fills it in.
 */
public abstract class DensityDialogBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @Bindable
    public DensityDialog.DensityState model;

    public DensityDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setModel(@Nullable DensityDialog.DensityState model);
}
