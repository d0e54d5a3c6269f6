/*
 * Keeps a HostsBlockerState and seven views in step in both directions. setState and the per-field
 * handlers only set bits in dirtyFlags and request a rebind; executeBindings later snapshots and
 * clears those bits, re-reads just the observables whose own bit or the state or full-rebind bit
 * is set, re-registers them in their slots and pushes the values into the views. Going the other
 * way, the three InverseBindingListeners copy checkbox changes into the state, whose observables
 * then report back through onFieldChange. dirtyFlags is shared between these callers and is only
 * touched under synchronized(this).
 */
package app.ui.binding;

import app.clone.dialog.HostsBlockerDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

/**
 * Binds HostsBlockerState: the three checkboxes are two-way on hostsBlocker, blockByDefault
 * and allowAllOtherHosts; the premium note shows while hostsAllowed is set; the hosts file
 * section shows while expanded is set; clear and allow-all are enabled only while a hosts
 * file is loaded. The dialog wires the buttons by id itself.
 */
public class HostsBlockerDialogBinding extends HostsBlockerBinding {
    /**
     * No included layouts and no id-only views, so mapBindings resolves the views solely from
     * their binding tags.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox hostsBlockerCheckBox;
    @NonNull
    public final TextView premiumText;
    @NonNull
    public final CheckBox blockByDefaultCheckBox;
    @NonNull
    public final LinearLayout hostsFileLayout;
    @NonNull
    public final Button clearButton;
    @NonNull
    public final CheckBox allowAllCheckBox;
    /**
     * Writes the box into state.hostsBlocker; the dialog turns it back off without premium.
     */
    public InverseBindingListener hostsBlockerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Fires on a user toggle and also when executeBindings calls setChecked;
            // ObservableBoolean ignores a write of its current value, which ends that loop. A null
            // state or null hostsBlocker drops the change, so toggles before setState are not
            // kept.
            boolean value = hostsBlockerCheckBox.isChecked();
            HostsBlockerDialog.HostsBlockerState state = HostsBlockerDialogBinding.this.state;
            if (state != null) {
                if (state.hostsBlocker != null) {
                    state.hostsBlocker.set(value);
                }
            }
        }
    };
    /**
     * Writes the box into state.blockByDefault.
     */
    public InverseBindingListener blockByDefaultListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same flow as hostsBlockerListener; a null state or blockByDefault field drops the
            // change.
            boolean value = blockByDefaultCheckBox.isChecked();
            HostsBlockerDialog.HostsBlockerState state = HostsBlockerDialogBinding.this.state;
            if (state != null) {
                if (state.blockByDefault != null) {
                    state.blockByDefault.set(value);
                }
            }
        }
    };
    /**
     * Writes the box into state.allowAllOtherHosts.
     */
    public InverseBindingListener allowAllListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same flow again; a null state or allowAllOtherHosts field drops the change.
            boolean value = allowAllCheckBox.isChecked();
            HostsBlockerDialog.HostsBlockerState state = HostsBlockerDialogBinding.this.state;
            if (state != null) {
                if (state.allowAllOtherHosts != null) {
                    state.allowAllOtherHosts.set(value);
                }
            }
        }
    };
    /**
     * Bits: 0x1 hostsBlocker, 0x2 hostsAllowed, 0x4 blockByDefault, 0x8 expanded, 0x10 hostsFileData, 0x20 allowAllOtherHosts, 0x40 state, 0x80 full rebind.
     */
    public long dirtyFlags = -1;

    public HostsBlockerDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HostsBlockerDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 6 observable slots: 0 hostsBlocker, 1 hostsAllowed, 2 blockByDefault, 3 expanded, 4 hostsFileData, 5 allowAllOtherHosts.
        super(bindingComponent, root, 6);
        this.scrollView = (ScrollView) bindings[0];
        // The binding tag was only needed by mapBindings, so it is cleared once the view is
        // stored.
        this.scrollView.setTag(null);
        this.hostsBlockerCheckBox = (CheckBox) bindings[1];
        this.hostsBlockerCheckBox.setTag(null);
        this.premiumText = (TextView) bindings[2];
        this.premiumText.setTag(null);
        this.blockByDefaultCheckBox = (CheckBox) bindings[3];
        this.blockByDefaultCheckBox.setTag(null);
        this.hostsFileLayout = (LinearLayout) bindings[4];
        this.hostsFileLayout.setTag(null);
        this.clearButton = (Button) bindings[5];
        this.clearButton.setTag(null);
        this.allowAllCheckBox = (CheckBox) bindings[6];
        this.allowAllCheckBox.setTag(null);
        // Stores this binding on the root so ViewDataBinding can reach it from the view, then
        // queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, which also replaces the initial -1: 0x80 sits inside every mask
            // in executeBindings, so this bit alone refreshes all views and reattaches the
            // checkbox listeners.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means some change has not yet reached the views; executeBindings resets this
            // to 0.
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
            // A variable of another type makes this cast throw ClassCastException; null passes
            // through and clears the state.
            setState((HostsBlockerDialog.HostsBlockerState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable HostsBlockerDialog.HostsBlockerState state) {
        this.state = state;
        synchronized (this) {
            // 0x40 makes the next executeBindings read and re-register all six observables from
            // the new state, unregistering those of the old one.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; fieldId 0 means the whole
        // observable changed.
        switch (localFieldId) {
            case 0:
                return onHostsBlockerChange(fieldId);
            case 1:
                return onHostsAllowedChange(fieldId);
            case 2:
                return onBlockByDefaultChange(fieldId);
            case 3:
                return onExpandedChange(fieldId);
            case 4:
                return onHostsFileDataChange(fieldId);
            case 5:
                return onAllowAllOtherHostsChange(fieldId);
        }
        return false;
    }

    /**
     * Called when the observable in slot 0 notifies; only fieldId 0 marks hostsBlocker dirty, and
     * returning true makes ViewDataBinding request a rebind. The five handlers below do the same
     * for their own slot and bit.
     */
    public final boolean onHostsBlockerChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onHostsAllowedChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onBlockByDefaultChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onExpandedChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onHostsFileDataChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onAllowAllOtherHostsChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock: a change that lands while the views are updated
            // sets fresh bits and triggers another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        // state is read once so the whole pass uses one object even if setState runs meanwhile.
        HostsBlockerDialog.HostsBlockerState state = this.state;
        // These defaults apply when state or a field is null: boxes unchecked, premium note and
        // hosts file section gone, clear and allow-all disabled.
        boolean hostsBlockerValue = false;
        boolean hostsAllowedValue = false;
        boolean blockByDefaultValue = false;
        boolean expandedValue = false;
        byte[] hostsFileDataValue = null;
        boolean allowAllOtherHostsValue = false;
        // 0xc1 = 0x80 full rebind | 0x40 state | 0x01 hostsBlocker; for example flags 0x04, only
        // blockByDefault fired, skips this block and leaves slot 0 registered as before.
        if ((dirtyFlags & 0xc1L) != 0) {
            ObservableBoolean hostsBlockerField = state != null ? state.hostsBlocker : null;
            // Passing null unregisters whatever observable was in slot 0, so an old state stops
            // reporting after it is replaced.
            updateRegistration(0, hostsBlockerField);
            if (hostsBlockerField != null) {
                hostsBlockerValue = hostsBlockerField.get();
            }
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            ObservableBoolean hostsAllowedField = state != null ? state.hostsAllowed : null;
            updateRegistration(1, hostsAllowedField);
            if (hostsAllowedField != null) {
                hostsAllowedValue = hostsAllowedField.get();
            }
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ObservableBoolean blockByDefaultField = state != null ? state.blockByDefault : null;
            updateRegistration(2, blockByDefaultField);
            if (blockByDefaultField != null) {
                blockByDefaultValue = blockByDefaultField.get();
            }
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            ObservableBoolean expandedField = state != null ? state.expanded : null;
            updateRegistration(3, expandedField);
            if (expandedField != null) {
                expandedValue = expandedField.get();
            }
        }
        // 0xd0 = 0x80 | 0x40 | 0x10; hostsFileData holds a byte array, and below only whether it
        // is null matters.
        if ((dirtyFlags & 0xd0L) != 0) {
            ObservableField<byte[]> hostsFileDataField = state != null ? state.hostsFileData : null;
            updateRegistration(4, hostsFileDataField);
            if (hostsFileDataField != null) {
                hostsFileDataValue = hostsFileDataField.get();
            }
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            ObservableBoolean allowAllOtherHostsField = state != null ? state.allowAllOtherHosts : null;
            updateRegistration(5, allowAllOtherHostsField);
            if (allowAllOtherHostsField != null) {
                allowAllOtherHostsValue = allowAllOtherHostsField.get();
            }
        }
        // View writes follow all reads, each behind the same mask as its read, so a view is
        // touched only when its value was re-read in this pass.
        if ((dirtyFlags & 0xc1L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.hostsBlockerCheckBox, hostsBlockerValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // GONE, not INVISIBLE, so the hidden note takes no space.
            this.premiumText.setVisibility(hostsAllowedValue ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.blockByDefaultCheckBox, blockByDefaultValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.hostsFileLayout.setVisibility(expandedValue ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // Both controls follow one condition: any loaded data, even a zero-length array,
            // enables clear and allow-all; null disables both.
            this.clearButton.setEnabled(hostsFileDataValue != null);
            this.allowAllCheckBox.setEnabled(hostsFileDataValue != null);
        }
        // allowAllCheckBox is driven by two bits: 0x10 sets whether it is enabled, 0x20 whether it
        // is checked, so either can change without the other.
        if ((dirtyFlags & 0xe0L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.allowAllCheckBox, allowAllOtherHostsValue);
        }
        // Listeners are attached only on a full rebind; they read this.state when fired, so a
        // later setState needs no reattachment.
        if ((dirtyFlags & 0x80L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.hostsBlockerCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.hostsBlockerListener);
            CompoundButtonBindingAdapter.setListeners(this.blockByDefaultCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.blockByDefaultListener);
            CompoundButtonBindingAdapter.setListeners(this.allowAllCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.allowAllListener);
        }
    }
}
