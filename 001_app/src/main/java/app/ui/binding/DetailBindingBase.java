package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.AppInfoDialog;

/**
 * Base of the app details dialog binding: holds the bound Info (info). DetailBinding fills it in.
 */
public abstract class DetailBindingBase extends ViewDataBinding {

    @Bindable
    public AppInfoDialog.Info info;

    public DetailBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setData(@Nullable AppInfoDialog.Info info);
}
