package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.VolumeControlDialog;

/**
 * Base of the volume control indicator dialog binding: holds the bound VolumeControlState
 * (mvolumeState). VolumeControlBinding fills it in.
 */
public abstract class VolumeBindingBase extends ViewDataBinding {

    @Bindable
    public VolumeControlDialog.VolumeControlState mvolumeState;

    public VolumeBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setVolumeState(@Nullable VolumeControlDialog.VolumeControlState mvolumeState);
}
