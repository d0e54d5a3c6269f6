/*
 * Declares the FakeBatteryState variable of the fake battery level dialog binding and the abstract
 * setter that implementations fill in.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.FakeBatteryDialog;

/**
 * Base of the fake battery level dialog binding: holds the bound FakeBatteryState (state).
 * SeekBarCheckBinding fills it in.
 */
public abstract class SeekBarCheckBindingBase extends ViewDataBinding {

    @Bindable
    public FakeBatteryDialog.FakeBatteryState state;

    public SeekBarCheckBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * localFieldCount and any observable slots are settled by the implementation; this base only
     * fixes the setter's signature.
     */
    public abstract void setState(@Nullable FakeBatteryDialog.FakeBatteryState state);
}
