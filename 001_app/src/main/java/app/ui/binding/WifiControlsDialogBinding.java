/*
 * Keeps the five views of the Wi-Fi dialog in step with the bound WifiState using dirty bits:
 * setState and invalidateAll set bits and request a rebind, and executeBindings later takes and
 * clears them, drives the radio buttons and checkbox from the state, and attaches the listeners on
 * a full rebind. User input flows the other way. Radio buttons go through numbered
 * CheckedChangeListener instances into _internalCallbackOnCheckedChanged and the state methods,
 * and the checkbox goes through restoreCheckBoxListener. The bits are only touched under the
 * binding's own lock.
 */
package app.ui.binding;

import app.binding.callback.CheckedChangeListener;
import app.clone.dialog.WifiDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

/**
 * Maps the three-state Boolean state.wifiState onto three radio buttons (null: leave as is,
 * TRUE: turn on, FALSE: turn off), and state.restoreOnExit onto the checkbox, two-way.
 */
public class WifiControlsDialogBinding extends WifiDialogBinding implements CheckedChangeListener.CheckedChangeHandler {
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
    @NonNull
    public final CheckBox restoreCheckBox;
    // listeners
    @Nullable
    public final CompoundButton.OnCheckedChangeListener defaultButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener onButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener offButtonListener;
    /**
     * Writes the box into the plain field state.restoreOnExit; nothing observes it.
     */
    public InverseBindingListener restoreCheckBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = restoreCheckBox.isChecked();
            WifiDialog.WifiState state = WifiControlsDialogBinding.this.state;
            if (state != null) {
                state.restoreOnExit = value;
            }
        }
    };
    /**
     * Bits: 0x1 state, 0x2 full rebind.
     */
    public long dirtyFlags = -1;

    public WifiControlsDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WifiControlsDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.scrollView = (ScrollView) bindings[0];
        // The tag only served mapBindings to find the view, so it is cleared once the view is held
        // in its field.
        this.scrollView.setTag(null);
        this.defaultButton = (RadioButton) bindings[1];
        this.defaultButton.setTag(null);
        this.onButton = (RadioButton) bindings[2];
        this.onButton.setTag(null);
        this.offButton = (RadioButton) bindings[3];
        this.offButton.setTag(null);
        this.restoreCheckBox = (CheckBox) bindings[4];
        this.restoreCheckBox.setTag(null);
        setRootTag(root);
        // listeners
        this.defaultButtonListener = new CheckedChangeListener(this, 1);
        this.onButtonListener = new CheckedChangeListener(this, 2);
        this.offButtonListener = new CheckedChangeListener(this, 3);
        // Queues the first full rebind, which both sets the checked states and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops a pending 0x1, which loses nothing because executeBindings
            // tests 0x3 and a full rebind also writes the checked states.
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
            setState((WifiDialog.WifiState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable WifiDialog.WifiState state) {
        this.state = state;
        synchronized (this) {
            // Only the state bit is set, so the rebind rewrites the checked states but leaves the
            // listeners as they are.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, and the work below runs outside it; a
        // setState arriving meanwhile sets its bit again and schedules another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // state is read once into a local so all four buttons are driven from one snapshot; with
        // no state, wifiState counts as null (default button checked) and restoreOnExit as false.
        WifiDialog.WifiState state = this.state;
        Boolean wifiState = state != null ? state.wifiState : null;
        boolean restoreOnExit = state != null ? state.restoreOnExit : false;
        if ((dirtyFlags & 0x3L) != 0) {
            // Exactly one radio button ends up checked: for wifiState TRUE the tests give default
            // false, on true, off false; for FALSE only off is checked; for null only default is
            // checked.
            CompoundButtonBindingAdapter.setChecked(this.defaultButton, wifiState == null);
            CompoundButtonBindingAdapter.setChecked(this.onButton, wifiState != null && wifiState);
            CompoundButtonBindingAdapter.setChecked(this.offButton, wifiState != null && !wifiState);
            CompoundButtonBindingAdapter.setChecked(this.restoreCheckBox, restoreOnExit);
        }
        // Listeners are attached only on a full rebind and after the checked states above, so that
        // first pass does not call back into the state; on later passes, a button whose checked
        // value changes does fire its listener.
        if ((dirtyFlags & 0x2L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.defaultButton, (CompoundButton.OnCheckedChangeListener) this.defaultButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.onButton, (CompoundButton.OnCheckedChangeListener) this.onButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.offButton, (CompoundButton.OnCheckedChangeListener) this.offButtonListener, (InverseBindingListener) null);
            // The checkbox takes the inverse listener only, while the radio buttons take only
            // direct listeners.
            CompoundButtonBindingAdapter.setListeners(this.restoreCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.restoreCheckBoxListener);
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        WifiDialog.WifiState state = this.state;
        // Events that arrive while no state is set are dropped.
        if (state == null) {
            return;
        }
        // checked is passed through unchanged, so each state method is called both when its button
        // is checked and when it is unchecked; any other source id is ignored.
        switch (sourceId) {
            case 1:
                state.resetWifi(checked);
                break;
            case 2:
                state.enableWifi(checked);
                break;
            case 3:
                state.disableWifi(checked);
                break;
        }
    }
}
