/*
 * Keeps the IMEI/IMSI dialog's views and an ImeiState in step in both directions, as two groups
 * that share only the state and full-rebind bits. A change to state, or to any of its four
 * observable fields, sets a bit in dirtyFlags and requests a rebind. executeBindings takes and
 * clears those bits under the lock, re-registers the observables it reads, and updates only the
 * views tied to the set bits. Radio button checks come back through
 * _internalCallbackOnCheckedChanged by listener id, and typing comes back through the two inverse
 * listeners. The constructor must end with invalidateAll, because only the first full pass
 * attaches the listeners.
 */
package app.ui.binding;

import app.binding.callback.CheckedChangeListener;
import app.clone.dialog.ImeiDialog;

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
 * Binds ImeiState as two equal groups, IMEI (views 1 to 5) and IMSI (views 6 to 10): four
 * radio buttons show the mode (no change, hide, random, custom) and hand their checks to
 * setImeiMode or setImsiMode; the text field is two-way on the custom value and enabled only
 * in CUSTOM mode.
 */
public class ChangeImeiImsiDialogBinding extends ViewDataBinding implements CheckedChangeListener.CheckedChangeHandler {
    /**
     * Both are null and are passed to mapBindings, so only the eleven tagged views are collected.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final RadioButton imeiNoChangeButton;
    @NonNull
    public final RadioButton imeiHideButton;
    @NonNull
    public final RadioButton imeiRandomButton;
    @NonNull
    public final RadioButton imeiCustomButton;
    @NonNull
    public final EditText imeiInput;
    @NonNull
    public final RadioButton imsiNoChangeButton;
    @NonNull
    public final RadioButton imsiHideButton;
    @NonNull
    public final RadioButton imsiRandomButton;
    @NonNull
    public final RadioButton imsiCustomButton;
    @NonNull
    public final EditText imsiInput;
    /**
     * Each pass and each callback copies this into a local first; it may be null, in which case
     * both groups show no mode and empty, disabled fields.
     */
    @Bindable
    public ImeiDialog.ImeiState state;
    // listeners
    @Nullable
    public final CompoundButton.OnCheckedChangeListener imeiNoChangeButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener imeiHideButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener imeiRandomButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener imeiCustomButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener imsiNoChangeButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener imsiHideButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener imsiRandomButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener imsiCustomButtonListener;
    /**
     * Copies the typed value into state.customImei.
     */
    public InverseBindingListener customImeiListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(imeiInput);
            ImeiDialog.ImeiState state = ChangeImeiImsiDialogBinding.this.state;
            // With no state, or no customImei field, the typed text is dropped and stays only in
            // imeiInput.
            if (state != null) {
                if (state.customImei != null) {
                    // When the value differs, setting the field notifies onCustomImeiChange, which
                    // marks 0x2 so that the next pass writes this text back into imeiInput.
                    state.customImei.set(value);
                }
            }
        }
    };
    /**
     * Copies the typed value into state.customImsi.
     */
    public InverseBindingListener customImsiListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(imsiInput);
            ImeiDialog.ImeiState state = ChangeImeiImsiDialogBinding.this.state;
            // Same guard as for IMEI; a write here marks 0x8 through onCustomImsiChange and
            // refreshes only imsiInput's text.
            if (state != null) {
                if (state.customImsi != null) {
                    state.customImsi.set(value);
                }
            }
        }
    };
    /**
     * Bits: 0x1 imeiMode, 0x2 customImei, 0x4 imsiMode, 0x8 customImsi, 0x10 state, 0x20 full rebind.
     */
    public long dirtyFlags = -1;

    /**
     * Public entry point: collects the tagged views from root and hands them to the private
     * constructor.
     */
    public ChangeImeiImsiDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ChangeImeiImsiDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 4 observable slots: 0 imeiMode, 1 customImei, 2 imsiMode, 3 customImsi.
        super(bindingComponent, root, 4);
        // Each cast index must match the view's binding tag; the tag is cleared once the view has
        // been found.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.imeiNoChangeButton = (RadioButton) bindings[1];
        this.imeiNoChangeButton.setTag(null);
        this.imeiHideButton = (RadioButton) bindings[2];
        this.imeiHideButton.setTag(null);
        this.imeiRandomButton = (RadioButton) bindings[3];
        this.imeiRandomButton.setTag(null);
        this.imeiCustomButton = (RadioButton) bindings[4];
        this.imeiCustomButton.setTag(null);
        this.imeiInput = (EditText) bindings[5];
        this.imeiInput.setTag(null);
        this.imsiNoChangeButton = (RadioButton) bindings[6];
        this.imsiNoChangeButton.setTag(null);
        this.imsiHideButton = (RadioButton) bindings[7];
        this.imsiHideButton.setTag(null);
        this.imsiRandomButton = (RadioButton) bindings[8];
        this.imsiRandomButton.setTag(null);
        this.imsiCustomButton = (RadioButton) bindings[9];
        this.imsiCustomButton.setTag(null);
        this.imsiInput = (EditText) bindings[10];
        this.imsiInput.setTag(null);
        // Marks root with this binding, so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        this.imeiNoChangeButtonListener = new CheckedChangeListener(this, 1);
        this.imeiHideButtonListener = new CheckedChangeListener(this, 2);
        this.imeiRandomButtonListener = new CheckedChangeListener(this, 3);
        this.imeiCustomButtonListener = new CheckedChangeListener(this, 4);
        this.imsiNoChangeButtonListener = new CheckedChangeListener(this, 6);
        this.imsiHideButtonListener = new CheckedChangeListener(this, 7);
        this.imsiRandomButtonListener = new CheckedChangeListener(this, 8);
        this.imsiCustomButtonListener = new CheckedChangeListener(this, 9);
        // Must come last: the first pass it schedules is the only one that attaches these
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs. Bit 0x20 is in all four read masks, so the full bit alone
            // refreshes every view and attaches listeners; it also clears the initial -1.
            dirtyFlags = 0x20L;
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
            setState((ImeiDialog.ImeiState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks 0x10, which is in every read mask, so the next pass re-registers all four slots to the
     * new object's fields. Example: setState(null) gives four null values, so all eight buttons
     * end unchecked and both inputs are disabled with null text.
     */
    public void setState(@Nullable ImeiDialog.ImeiState state) {
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x10L;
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
                return onImeiModeChange(fieldId);
            case 1:
                return onCustomImeiChange(fieldId);
            case 2:
                return onImsiModeChange(fieldId);
            case 3:
                return onCustomImsiChange(fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 counts; any other id returns false, and the base class then schedules no
     * rebind.
     */
    public final boolean onImeiModeChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onCustomImeiChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks 0x4, so the IMSI buttons and imsiInput's enabled state are refreshed while the IMEI
     * group is left alone.
     */
    public final boolean onImsiModeChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onCustomImsiChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits in one locked step lets a change that arrives during
            // this pass set fresh bits for its own pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ImeiDialog.ImeiState state = this.state;
        CloneSettings.ChangeMode imeiModeValue = null;
        String customImeiValue = null;
        CloneSettings.ChangeMode imsiModeValue = null;
        String customImsiValue = null;
        // Mask 0x31 covers imeiMode, state or full. Example: an imsiMode change leaves dirtyFlags
        // at 0x4; 0x4 & 0x31, 0x4 & 0x32 and 0x4 & 0x38 are all 0, and 0x4 & 0x34 is 4, so only
        // the IMSI mode block runs.
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableField<CloneSettings.ChangeMode> imeiModeField = state != null ? state.imeiMode : null;
            // Registering even a null field drops whatever slot 0 held for an earlier state, so an
            // old object can no longer trigger rebinds.
            updateRegistration(0, imeiModeField);
            if (imeiModeField != null) {
                imeiModeValue = imeiModeField.get();
            }
        }
        // Mask 0x32 covers customImei, state or full.
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableField<String> customImeiField = state != null ? state.customImei : null;
            updateRegistration(1, customImeiField);
            if (customImeiField != null) {
                customImeiValue = customImeiField.get();
            }
        }
        // Slot 2 holds imsiMode; the slot numbers used here must match the cases in onFieldChange.
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableField<CloneSettings.ChangeMode> imsiModeField = state != null ? state.imsiMode : null;
            updateRegistration(2, imsiModeField);
            if (imsiModeField != null) {
                imsiModeValue = imsiModeField.get();
            }
        }
        // Mask 0x38 covers customImsi, state or full.
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableField<String> customImsiField = state != null ? state.customImsi : null;
            updateRegistration(3, customImsiField);
            if (customImsiField != null) {
                customImsiValue = customImsiField.get();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // A null imeiModeValue matches none of the four modes, so all IMEI buttons are cleared
            // and imeiInput is disabled.
            CompoundButtonBindingAdapter.setChecked(this.imeiNoChangeButton, imeiModeValue == CloneSettings.ChangeMode.NO_CHANGE);
            CompoundButtonBindingAdapter.setChecked(this.imeiHideButton, imeiModeValue == CloneSettings.ChangeMode.HIDE);
            CompoundButtonBindingAdapter.setChecked(this.imeiRandomButton, imeiModeValue == CloneSettings.ChangeMode.RANDOM);
            CompoundButtonBindingAdapter.setChecked(this.imeiCustomButton, imeiModeValue == CloneSettings.ChangeMode.CUSTOM);
            // The value field is used only in CUSTOM mode.
            this.imeiInput.setEnabled(imeiModeValue == CloneSettings.ChangeMode.CUSTOM);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Runs apart from the mode block, so typing that changes only customImei never resets
            // the radio buttons.
            TextViewBindingAdapter.setText(this.imeiInput, customImeiValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.imsiNoChangeButton, imsiModeValue == CloneSettings.ChangeMode.NO_CHANGE);
            CompoundButtonBindingAdapter.setChecked(this.imsiHideButton, imsiModeValue == CloneSettings.ChangeMode.HIDE);
            CompoundButtonBindingAdapter.setChecked(this.imsiRandomButton, imsiModeValue == CloneSettings.ChangeMode.RANDOM);
            CompoundButtonBindingAdapter.setChecked(this.imsiCustomButton, imsiModeValue == CloneSettings.ChangeMode.CUSTOM);
            // The value field is used only in CUSTOM mode.
            this.imsiInput.setEnabled(imsiModeValue == CloneSettings.ChangeMode.CUSTOM);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.imsiInput, customImsiValue);
        }
        // Only a full rebind attaches listeners, because the listener objects are final.
        if ((dirtyFlags & 0x20L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.imeiNoChangeButton, (CompoundButton.OnCheckedChangeListener) this.imeiNoChangeButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.imeiHideButton, (CompoundButton.OnCheckedChangeListener) this.imeiHideButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.imeiRandomButton, (CompoundButton.OnCheckedChangeListener) this.imeiRandomButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.imeiCustomButton, (CompoundButton.OnCheckedChangeListener) this.imeiCustomButtonListener, (InverseBindingListener) null);
            // The inverse listener is the after-change hook that copies typing into
            // state.customImei; the IMSI field below gets customImsiListener instead.
            TextViewBindingAdapter.setTextWatcher(this.imeiInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.customImeiListener);
            CompoundButtonBindingAdapter.setListeners(this.imsiNoChangeButton, (CompoundButton.OnCheckedChangeListener) this.imsiNoChangeButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.imsiHideButton, (CompoundButton.OnCheckedChangeListener) this.imsiHideButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.imsiRandomButton, (CompoundButton.OnCheckedChangeListener) this.imsiRandomButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.imsiCustomButton, (CompoundButton.OnCheckedChangeListener) this.imsiCustomButtonListener, (InverseBindingListener) null);
            TextViewBindingAdapter.setTextWatcher(this.imsiInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.customImsiListener);
        }
    }

    /**
     * Cases 1 to 4 drive the IMEI mode and cases 6 to 9 drive the IMSI mode; any other id,
     * including 5, matches no case and does nothing.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        ImeiDialog.ImeiState state = this.state;
        // Events that arrive while no state is set are dropped.
        if (state == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                // The checked flag is passed through unchanged, so setImeiMode receives unchecks
                // as well as checks.
                state.setImeiMode(checked, CloneSettings.ChangeMode.NO_CHANGE);
                break;
            case 2:
                state.setImeiMode(checked, CloneSettings.ChangeMode.HIDE);
                break;
            case 3:
                state.setImeiMode(checked, CloneSettings.ChangeMode.RANDOM);
                break;
            case 4:
                state.setImeiMode(checked, CloneSettings.ChangeMode.CUSTOM);
                break;
            case 6:
                // Same pattern for IMSI: setImsiMode gets the checked flag as it is.
                state.setImsiMode(checked, CloneSettings.ChangeMode.NO_CHANGE);
                break;
            case 7:
                state.setImsiMode(checked, CloneSettings.ChangeMode.HIDE);
                break;
            case 8:
                state.setImsiMode(checked, CloneSettings.ChangeMode.RANDOM);
                break;
            case 9:
                state.setImsiMode(checked, CloneSettings.ChangeMode.CUSTOM);
                break;
        }
    }
}
