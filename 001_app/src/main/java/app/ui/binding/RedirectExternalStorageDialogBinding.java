/*
 * Keeps the external storage dialog's two checkboxes and folder name field in step with an
 * ExternalStorageState in both directions. Two observable flags each hold a registration slot.
 * Their changes, setState and invalidateAll set bits in dirtyFlags and request a rebind.
 * executeBindings clears the bits, re-reads both flags and updates only the views whose masks
 * match. The enabled state of each later control depends on the flags before it. The three
 * InverseBindingListeners write user edits back and are attached only on the first pass.
 */
package app.ui.binding;

import app.clone.dialog.ExternalStorageDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds ExternalStorageState, all two-way: the first box to redirectEnabled, the second to
 * encapsulationEnabled (usable only while redirecting) and the folder name field to the plain
 * encapsulationName (usable only while both are on).
 */
public class RedirectExternalStorageDialogBinding extends ExternalStorageBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox redirectCheckBox;
    @NonNull
    public final CheckBox encapsulationCheckBox;
    @NonNull
    public final EditText nameInput;
    /**
     * Writes the first box into state.redirectEnabled.
     */
    public InverseBindingListener redirectListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = redirectCheckBox.isChecked();
            ExternalStorageDialog.ExternalStorageState state = RedirectExternalStorageDialogBinding.this.state;
            if (state != null) {
                if (state.redirectEnabled != null) {
                    // redirectEnabled is observable, so this set() marks 0x1 through slot 0. The
                    // next pass enables or disables the second box and the name field to match.
                    state.redirectEnabled.set(value);
                }
            }
        }
    };
    /**
     * Writes the second box into state.encapsulationEnabled.
     */
    public InverseBindingListener encapsulationListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = encapsulationCheckBox.isChecked();
            ExternalStorageDialog.ExternalStorageState state = RedirectExternalStorageDialogBinding.this.state;
            if (state != null) {
                if (state.encapsulationEnabled != null) {
                    state.encapsulationEnabled.set(value);
                }
            }
        }
    };
    /**
     * Copies the typed folder name into state.encapsulationName.
     */
    public InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(nameInput);
            ExternalStorageDialog.ExternalStorageState state = RedirectExternalStorageDialogBinding.this.state;
            if (state != null) {
                // encapsulationName is plain, so writing it notifies nothing. The field is written
                // back from it only on setState or invalidateAll, which is the 0xc mask.
                state.encapsulationName = value;
            }
        }
    };
    /**
     * Bits: 0x1 redirectEnabled, 0x2 encapsulationEnabled, 0x4 state, 0x8 full rebind.
     */
    public long dirtyFlags = -1;

    public RedirectExternalStorageDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RedirectExternalStorageDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 2 observable slots: 0 redirectEnabled, 1 encapsulationEnabled.
        super(bindingComponent, root, 2);
        this.scrollView = (ScrollView) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to find this view.
        this.scrollView.setTag(null);
        this.redirectCheckBox = (CheckBox) bindings[1];
        this.redirectCheckBox.setTag(null);
        this.encapsulationCheckBox = (CheckBox) bindings[2];
        this.encapsulationCheckBox.setTag(null);
        this.nameInput = (EditText) bindings[3];
        this.nameInput.setTag(null);
        setRootTag(root);
        // Leaves only 0x8 set and schedules the first pass, which fills every view and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
            setState((ExternalStorageDialog.ExternalStorageState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable ExternalStorageDialog.ExternalStorageState state) {
        this.state = state;
        synchronized (this) {
            // dirtyFlags is locked because observable changes can arrive off the thread that runs
            // executeBindings.
            dirtyFlags |= 0x4L;
        }
        // Id 1 matches the id setVariable uses for state.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Slot 0 is redirectEnabled and slot 1 is encapsulationEnabled, the same slots the
     * updateRegistration calls in executeBindings use.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; fieldId 0 means the whole
        // observable changed.
        switch (localFieldId) {
            case 0:
                return onRedirectEnabledChange(fieldId);
            case 1:
                return onEncapsulationEnabledChange(fieldId);
        }
        return false;
    }

    public final boolean onRedirectEnabledChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onEncapsulationEnabledChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and clears the flags under the lock, so a change during the pass
            // triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ExternalStorageDialog.ExternalStorageState state = this.state;
        boolean redirectEnabledValue = false;
        boolean encapsulationEnabledValue = false;
        String encapsulationName = state != null ? state.encapsulationName : null;
        if ((dirtyFlags & 0xfL) != 0) {
            ObservableBoolean redirectEnabledField = state != null ? state.redirectEnabled : null;
            // Both flags are re-registered and re-read on any dirty bit, so each local holds the
            // current value even when only the other flag changed. When state or a field is null,
            // the registration is cleared and the value stays false.
            updateRegistration(0, redirectEnabledField);
            if (redirectEnabledField != null) {
                redirectEnabledValue = redirectEnabledField.get();
            }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            ObservableBoolean encapsulationEnabledField = state != null ? state.encapsulationEnabled : null;
            updateRegistration(1, encapsulationEnabledField);
            if (encapsulationEnabledField != null) {
                encapsulationEnabledValue = encapsulationEnabledField.get();
            }
        }
        // Mask 0xd is 0x1, 0x4 and 0x8. For example, toggling encapsulationEnabled sets only 0x2,
        // which gives 0x2 & 0xd = 0, so the redirect box and the second box's enabled state stay
        // untouched.
        if ((dirtyFlags & 0xdL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.redirectCheckBox, redirectEnabledValue);
            this.encapsulationCheckBox.setEnabled(redirectEnabledValue);
        }
        // Mask 0xe skips 0x1, so a redirect toggle does not rewrite the second box. That box keeps
        // its checked value while it is disabled.
        if ((dirtyFlags & 0xeL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.encapsulationCheckBox, encapsulationEnabledValue);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // The name field needs both flags true. With redirect on but encapsulation off it
            // becomes disabled.
            this.nameInput.setEnabled(redirectEnabledValue && encapsulationEnabledValue);
        }
        // Mask 0xc leaves out both observable bits, so toggling a box never overwrites text being
        // typed.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, encapsulationName);
        }
        // The listeners are attached only on the 0x8 pass. A later setState keeps the listeners
        // already in place.
        if ((dirtyFlags & 0x8L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.redirectCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.redirectListener);
            CompoundButtonBindingAdapter.setListeners(this.encapsulationCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.encapsulationListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.nameListener);
        }
    }
}
