/*
 * Holds a check box and two text views for a layout with no bound variable; the subclass
 * constructor passes them in, and they stay fixed for the binding's life.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the downgrade required dialog binding: holds the views its dialog or subclass reach by
 * name. ScrollCheckBoxBinding fills it in.
 */
public abstract class ScrollCheckBoxBindingBase extends ViewDataBinding {

    /**
     * Marked non-null and final: the subclass must hand real views to the constructor, since
     * nothing here looks them up or checks them.
     */
    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView detailText;

    public ScrollCheckBoxBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, CheckBox checkBox, TextView descriptionText, TextView detailText) {
        // localFieldCount goes straight to ViewDataBinding as the number of observable slots the
        // subclass registers; all three views are stored after super returns.
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.descriptionText = descriptionText;
        this.detailText = detailText;
    }
}
