/*
 * Abstract binding base for the private API warning dialog: it stores two text views, hintText and
 * messageText, as final public fields for the dialog to fill in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the private API warning dialog binding: holds the views its dialog or subclass reach by
 * name. HintTextBinding fills it in.
 */
public abstract class HintBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView messageText;

    /**
     * Both views are TextViews, so swapping the two arguments compiles and quietly exchanges the
     * fields.
     */
    public HintBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            int localFieldCount, TextView hintText, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.hintText = hintText;
        this.messageText = messageText;
    }
}
