package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clone.dialog.IncognitoDialog;

/**
 * Base of the incognito mode dialog binding: holds the bound IncognitoState (state).
 * TwoToggleBinding fills it in.
 */
public abstract class IncognitoBinding extends ViewDataBinding {

    @Bindable
    public IncognitoDialog.IncognitoState state;

    public IncognitoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(@Nullable IncognitoDialog.IncognitoState state);
}
