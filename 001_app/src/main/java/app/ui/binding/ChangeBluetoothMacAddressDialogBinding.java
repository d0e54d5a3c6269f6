/*
 * Keeps the Bluetooth MAC dialog's views and a BluetoothMacState in step in both directions. A
 * change to state, or to either of its two observable fields, sets a bit in dirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock, re-registers
 * the observables it reads, and pushes only the affected values into the views. In the other
 * direction, radio button checks come back through _internalCallbackOnCheckedChanged by listener
 * id, and typing comes back through customMacListener. The constructor must end with
 * invalidateAll, because only the first full pass attaches the listeners.
 */
package app.ui.binding;

import app.binding.callback.CheckedChangeListener;
import app.clone.dialog.BluetoothMacDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixletia.appcloner.CloneSettings;

/**
 * Binds BluetoothMacState: four radio buttons show changeMode (no change, hide, random,
 * custom) and hand their checks to setChangeMode; the text field is two-way on customMac and
 * enabled only in CUSTOM mode.
 */
public class ChangeBluetoothMacAddressDialogBinding extends ViewDataBinding implements CheckedChangeListener.CheckedChangeHandler {
    /**
     * Both are null and are passed to mapBindings, so only the six tagged views are collected.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final RadioButton macNoChangeButton;
    @NonNull
    public final RadioButton macHideButton;
    @NonNull
    public final RadioButton macRandomButton;
    @NonNull
    public final RadioButton macCustomButton;
    @NonNull
    public final EditText macInput;
    /**
     * Each pass and each callback copies this into a local first, so a setState in between cannot
     * swap objects halfway through; it may be null.
     */
    @Bindable
    public BluetoothMacDialog.BluetoothMacState state;
    // listeners
    @Nullable
    public final CompoundButton.OnCheckedChangeListener macNoChangeButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener macHideButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener macRandomButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener macCustomButtonListener;
    /**
     * Copies the typed value into state.customMac.
     */
    public InverseBindingListener customMacListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(macInput);
            BluetoothMacDialog.BluetoothMacState state = ChangeBluetoothMacAddressDialogBinding.this.state;
            // With no state, or no customMac field, the typed text is dropped and stays only in
            // macInput.
            if (state != null) {
                if (state.customMac != null) {
                    // When the value differs, setting the field notifies onCustomMacChange, so the
                    // next pass writes the same text back into macInput.
                    state.customMac.set(value);
                }
            }
        }
    };
    /**
     * Bits: 0x1 changeMode, 0x2 customMac, 0x4 state, 0x8 full rebind.
     */
    public long dirtyFlags = -1;

    /**
     * Public entry point: collects the tagged views from root and hands them to the private
     * constructor.
     */
    public ChangeBluetoothMacAddressDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ChangeBluetoothMacAddressDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 2 observable slots: 0 changeMode, 1 customMac.
        super(bindingComponent, root, 2);
        // Each cast index must match the view's binding tag; the tag is cleared once mapBindings
        // has used it to find the view.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.macNoChangeButton = (RadioButton) bindings[1];
        this.macNoChangeButton.setTag(null);
        this.macHideButton = (RadioButton) bindings[2];
        this.macHideButton.setTag(null);
        this.macRandomButton = (RadioButton) bindings[3];
        this.macRandomButton.setTag(null);
        this.macCustomButton = (RadioButton) bindings[4];
        this.macCustomButton.setTag(null);
        this.macInput = (EditText) bindings[5];
        this.macInput.setTag(null);
        // Marks root with this binding, so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        this.macNoChangeButtonListener = new CheckedChangeListener(this, 1);
        this.macHideButtonListener = new CheckedChangeListener(this, 2);
        this.macRandomButtonListener = new CheckedChangeListener(this, 3);
        this.macCustomButtonListener = new CheckedChangeListener(this, 4);
        // Must come last: the first pass it schedules is the only one that attaches the listeners
        // created above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs. Bit 0x8 is in both read masks (0xd and 0xe), so the full
            // bit alone refreshes every view and attaches listeners; this also clears the initial
            // -1.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until a pass clears the flags, and true again after any
            // setState or field change.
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
            setState((BluetoothMacDialog.BluetoothMacState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks 0x4 rather than the field bits, because a new object has different observables and the
     * next pass must re-register slots 0 and 1. Example: setState(null) leaves both values null,
     * so all four buttons end unchecked and macInput is disabled with null text.
     */
    public void setState(@Nullable BluetoothMacDialog.BluetoothMacState state) {
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Id 1 is the same id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; fieldId 0 means the whole
        // observable changed.
        switch (localFieldId) {
            case 0:
                return onChangeModeChange(fieldId);
            case 1:
                return onCustomMacChange(fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 counts; any other id returns false, and the base class then schedules no
     * rebind.
     */
    public final boolean onChangeModeChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks 0x2, so only macInput's text is rewritten; the buttons are left alone.
     */
    public final boolean onCustomMacChange(int fieldId) {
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
            // Taking and clearing the bits in one locked step means a change that arrives during
            // this pass sets fresh bits for its own pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BluetoothMacDialog.BluetoothMacState state = this.state;
        CloneSettings.ChangeMode changeModeValue = null;
        String customMacValue = null;
        // Mask 0xd covers changeMode, state or full. Example: a changeMode change leaves
        // dirtyFlags at 0x1; 0x1 & 0xd is 1, so this block runs, while 0x1 & 0xe is 0, so the text
        // is not touched.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<CloneSettings.ChangeMode> changeModeField = state != null ? state.changeMode : null;
            // Registering even a null field drops whatever slot 0 held for an earlier state, so an
            // old object can no longer trigger rebinds.
            updateRegistration(0, changeModeField);
            if (changeModeField != null) {
                changeModeValue = changeModeField.get();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> customMacField = state != null ? state.customMac : null;
            updateRegistration(1, customMacField);
            if (customMacField != null) {
                customMacValue = customMacField.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null changeModeValue matches none of the four modes, so all buttons are cleared.
            CompoundButtonBindingAdapter.setChecked(this.macNoChangeButton, changeModeValue == CloneSettings.ChangeMode.NO_CHANGE);
            CompoundButtonBindingAdapter.setChecked(this.macHideButton, changeModeValue == CloneSettings.ChangeMode.HIDE);
            CompoundButtonBindingAdapter.setChecked(this.macRandomButton, changeModeValue == CloneSettings.ChangeMode.RANDOM);
            CompoundButtonBindingAdapter.setChecked(this.macCustomButton, changeModeValue == CloneSettings.ChangeMode.CUSTOM);
            // The value field is used only in CUSTOM mode.
            this.macInput.setEnabled(changeModeValue == CloneSettings.ChangeMode.CUSTOM);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.macInput, customMacValue);
        }
        // Only a full rebind attaches listeners, because the listener objects are final.
        if ((dirtyFlags & 0x8L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.macNoChangeButton, (CompoundButton.OnCheckedChangeListener) this.macNoChangeButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.macHideButton, (CompoundButton.OnCheckedChangeListener) this.macHideButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.macRandomButton, (CompoundButton.OnCheckedChangeListener) this.macRandomButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.macCustomButton, (CompoundButton.OnCheckedChangeListener) this.macCustomButtonListener, (InverseBindingListener) null);
            // The inverse listener is the after-change hook that copies typing into
            // state.customMac.
            TextViewBindingAdapter.setTextWatcher(this.macInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.customMacListener);
        }
    }

    /**
     * The cases must match the ids given to the CheckedChangeListener instances in the
     * constructor; an id outside 1 to 4 matches no case and does nothing.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        BluetoothMacDialog.BluetoothMacState state = this.state;
        // Events that arrive while no state is set are dropped.
        if (state == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                // The checked flag is passed through unchanged, so setChangeMode receives unchecks
                // as well as checks.
                state.setChangeMode(checked, CloneSettings.ChangeMode.NO_CHANGE);
                break;
            case 2:
                state.setChangeMode(checked, CloneSettings.ChangeMode.HIDE);
                break;
            case 3:
                state.setChangeMode(checked, CloneSettings.ChangeMode.RANDOM);
                break;
            case 4:
                state.setChangeMode(checked, CloneSettings.ChangeMode.CUSTOM);
                break;
        }
    }
}
