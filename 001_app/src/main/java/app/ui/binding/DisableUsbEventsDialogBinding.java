/*
 * Keeps two checkboxes and the two plain boolean flags of a UsbDialog.UsbState in step, both ways.
 * Setting the state ORs bit 0x1 into dirtyFlags and requests a rebind. executeBindings then pushes
 * both flags into the boxes and, on a full rebind only, installs inverse listeners that copy later
 * clicks back into the state. No observables are registered, so changes made to the flags
 * elsewhere show only after setState or invalidateAll.
 */
package app.ui.binding;

import app.clone.dialog.UsbDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

/**
 * Binds the two plain USB flags of UsbState to two checkboxes, two-way: the first to
 * usbHostEventsDisabled, the second to usbAccessoryEventsDisabled.
 */
public class DisableUsbEventsDialogBinding extends UsbDialogBinding {
    /**
     * Both tables are null because the layout has no included layouts and no untagged views with
     * ids.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox hostModeCheckBox;
    @NonNull
    public final CheckBox accessoryModeCheckBox;
    /**
     * Writes the first box into state.usbHostEventsDisabled.
     */
    public InverseBindingListener hostModeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the box after the click. Writing the plain field sets no bit, so no rebind
            // follows.
            boolean value = hostModeCheckBox.isChecked();
            UsbDialog.UsbState state = DisableUsbEventsDialogBinding.this.state;
            // With no state bound, the click is not recorded anywhere.
            if (state != null) {
                state.usbHostEventsDisabled = value;
            }
        }
    };
    /**
     * Writes the second box into state.usbAccessoryEventsDisabled.
     */
    public InverseBindingListener accessoryModeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = accessoryModeCheckBox.isChecked();
            UsbDialog.UsbState state = DisableUsbEventsDialogBinding.this.state;
            if (state != null) {
                state.usbAccessoryEventsDisabled = value;
            }
        }
    };
    /**
     * Bits: 0x1 state, 0x2 full rebind.
     */
    public long dirtyFlags = -1;

    public DisableUsbEventsDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 0 observable slots because both flags are plain booleans. The views are taken by
     * index, their binding tags are cleared, and invalidateAll schedules the first full pass.
     */
    private DisableUsbEventsDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.hostModeCheckBox = (CheckBox) bindings[1];
        this.hostModeCheckBox.setTag(null);
        this.accessoryModeCheckBox = (CheckBox) bindings[2];
        this.accessoryModeCheckBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces every bit with 0x2, the full-rebind bit. The next pass then both sets the boxes and
     * installs their listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction or any setState until executeBindings clears the bits.
     */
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
            setState((UsbDialog.UsbState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x1, so the next pass re-reads both flags without reinstalling listeners.
     * notifyPropertyChanged(1) informs property listeners of this binding, and requestRebind
     * schedules the pass.
     */
    @Override
    public void setState(@Nullable UsbDialog.UsbState state) {
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Always false, because no observable is ever registered for this binding.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so a setState during the pass is kept
        // for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UsbDialog.UsbState state = this.state;
        // With no state bound, both boxes are shown unchecked.
        boolean usbHostEventsDisabled = state != null ? state.usbHostEventsDisabled : false;
        boolean usbAccessoryEventsDisabled = state != null ? state.usbAccessoryEventsDisabled : false;
        // 0x3 covers a new state (0x1) or a full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.hostModeCheckBox, usbHostEventsDisabled);
            CompoundButtonBindingAdapter.setChecked(this.accessoryModeCheckBox, usbAccessoryEventsDisabled);
        }
        // On the first pass the listeners are installed after the initial checks. Setting the
        // boxes therefore does not write back into the state.
        if ((dirtyFlags & 0x2L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.hostModeCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.hostModeListener);
            CompoundButtonBindingAdapter.setListeners(this.accessoryModeCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.accessoryModeListener);
        }
    }
}
