package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.InterruptionFilterDialog;

/**
 * Base of the do not disturb dialog binding: holds the bound InterruptionFilterState (mState).
 * TwoToggleBinding2 fills it in.
 */
public abstract class InterruptionFilterBinding extends ViewDataBinding {

    @Bindable
    public InterruptionFilterDialog.InterruptionFilterState mState;

    public InterruptionFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable InterruptionFilterDialog.InterruptionFilterState State);
}
