/*
 * Abstract binding for the batch clone dialog that keeps five views the dialog works with
 * directly, among them a TabLayout, plus the bindable state. The subclass maps the layout, hands
 * those views to the constructor and does the rebinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import app.clone.dialog.BatchCloneDialog;
import util.DispatchTouchEventListenerLinearLayout;

/**
 * Base of the clone number / batch clone dialog binding: holds the bound BatchCloneState (model)
 * and the views its dialog or subclass reach by name. CloneSettingsBinding fills it in.
 */
public abstract class BatchCloneBinding extends ViewDataBinding {

    /**
     * All five view fields are final and come only from the constructor arguments, in the order
     * arrowImage, minusButton, plusButton, tabLayout, touchLayout. Swapping two arguments of the
     * same type, such as the image views, would attach the wrong view to a name.
     */
    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final ImageView minusButton;

    @NonNull
    public final ImageView plusButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final DispatchTouchEventListenerLinearLayout touchLayout;

    @Bindable
    public BatchCloneDialog.BatchCloneState model;

    public BatchCloneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, ImageView arrowImage, ImageView minusButton, ImageView plusButton,
            TabLayout tabLayout, DispatchTouchEventListenerLinearLayout touchLayout) {
        super(bindingComponent, root, localFieldCount);
        this.arrowImage = arrowImage;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.tabLayout = tabLayout;
        this.touchLayout = touchLayout;
    }

    public abstract void setModel(@Nullable BatchCloneDialog.BatchCloneState model);
}
