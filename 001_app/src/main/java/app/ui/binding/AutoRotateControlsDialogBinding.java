/*
 * Keeps three radio buttons in step with an AutoRotateState and routes their check events back to
 * it. setState stores the state, raises a dirty bit and asks for a rebind. executeBindings later
 * takes and clears the bits and recomputes all three checks from the single Boolean. On a full
 * pass it also attaches the CheckedChangeListener instances, whose fixed source ids pick the state
 * method in _internalCallbackOnCheckedChanged.
 */
package app.ui.binding;

import app.binding.callback.CheckedChangeListener;
import app.clone.dialog.AutoRotateDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

/**
 * Maps the three-state Boolean state.autoRotate onto three radio buttons: null checks the
 * first (device default), TRUE the second and FALSE the third. Each button hands its check
 * to the matching state setter, which acts only on a check.
 */
public class AutoRotateControlsDialogBinding extends ViewDataBinding implements CheckedChangeListener.CheckedChangeHandler {
    /**
     * Both tables are null because the layout includes nothing and every view is found through its
     * binding tag.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final RadioButton defaultButton;
    @NonNull
    public final RadioButton onButton;
    @NonNull
    public final RadioButton offButton;
    /**
     * Read only by executeBindings and the check callback. A null state is allowed and reads like
     * an unset autoRotate.
     */
    @Bindable
    public AutoRotateDialog.AutoRotateState state;
    // listeners
    @Nullable
    public final CompoundButton.OnCheckedChangeListener defaultButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener onButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener offButtonListener;
    /**
     * Bits: 0x1 state, 0x2 full rebind.
     */
    public long dirtyFlags = -1;

    public AutoRotateControlsDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AutoRotateControlsDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.defaultButton = (RadioButton) bindings[1];
        this.defaultButton.setTag(null);
        this.onButton = (RadioButton) bindings[2];
        this.onButton.setTag(null);
        this.offButton = (RadioButton) bindings[3];
        this.offButton.setTag(null);
        setRootTag(root);
        // listeners
        this.defaultButtonListener = new CheckedChangeListener(this, 1);
        // The second argument is the source id passed back to _internalCallbackOnCheckedChanged,
        // so 1, 2 and 3 must match its switch cases.
        this.onButtonListener = new CheckedChangeListener(this, 2);
        this.offButtonListener = new CheckedChangeListener(this, 3);
        // dirtyFlags starts at -1, with every bit set. This call narrows it to the full-rebind bit
        // and queues the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than or-ed, because 0x2 is inside both masks in executeBindings and
            // alone reruns checks and listeners.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the state variable; any other id changes nothing.
        if (1 == variableId) {
            setState((AutoRotateDialog.AutoRotateState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setState(@Nullable AutoRotateDialog.AutoRotateState state) {
        this.state = state;
        synchronized (this) {
            // Or-ing keeps a pending full rebind. 0x1 by itself reruns the checks but not the
            // listener block.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, since the local field count is 0, so there is never a field
        // change to mark.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under one lock means a setState racing with this pass
        // leaves its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AutoRotateDialog.AutoRotateState state = this.state;
        // A null state therefore checks the default button, the same as a null autoRotate.
        Boolean autoRotate = state != null ? state.autoRotate : null;
        // Mask 0x3 runs on setState or a full pass. Example: autoRotate FALSE leaves default
        // unchecked and on unchecked, and checks off.
        if ((dirtyFlags & 0x3L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.defaultButton, autoRotate == null);
            CompoundButtonBindingAdapter.setChecked(this.onButton, autoRotate != null && autoRotate);
            CompoundButtonBindingAdapter.setChecked(this.offButton, autoRotate != null && !autoRotate);
        }
        // On the first pass the checks above are set before these listeners exist, so the initial
        // values do not reach the state methods. Later passes set checks with the listeners
        // attached.
        if ((dirtyFlags & 0x2L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.defaultButton, (CompoundButton.OnCheckedChangeListener) this.defaultButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.onButton, (CompoundButton.OnCheckedChangeListener) this.onButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.offButton, (CompoundButton.OnCheckedChangeListener) this.offButtonListener, (InverseBindingListener) null);
        }
    }

    /**
     * Unchecks are forwarded too, so turning the on button off calls enableAutoRotate(false).
     * Which button fired is known only from sourceId; the button argument is not read.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        AutoRotateDialog.AutoRotateState state = this.state;
        // Events that arrive while no state is set are dropped.
        if (state == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                state.resetAutoRotate(checked);
                break;
            case 2:
                state.enableAutoRotate(checked);
                break;
            case 3:
                state.disableAutoRotate(checked);
                break;
        }
    }
}
