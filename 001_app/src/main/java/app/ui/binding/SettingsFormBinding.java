/*
 * Binds a CacheClearState both ways to a form with two check boxes, a text field, a spinner and a
 * toggle layout. Two ObservableBooleans on the state drive the boxes, which disable each other,
 * and the layout is enabled only when clearWhenNotUsed is set and clearOnExit is not. The text
 * field mirrors clearCacheValue and the spinner mirrors timeUnitIndex. Change callbacks for the
 * state and for each boolean arrive through onFieldChange, which sets bits in mDirtyFlags.
 * executeBindings reads and clears those bits to refresh just the affected views, and user edits
 * go back through four inverse listeners that are installed on a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.clone.dialog.CacheClearDialogBuilder.CacheClearState;
import util.EnableDisableLinearLayout;

public class SettingsFormBinding extends SettingsBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox firstCheckBox;
    @NonNull
    public final CheckBox secondCheckBox;
    @NonNull
    public final EnableDisableLinearLayout toggleLayout;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final Spinner spinner;

    /**
     * Writes the first box's checked state into clearOnExit, and with no state or no clearOnExit
     * the click is not stored; because clearOnExit is registered at local id 1, setting it later
     * updates the second box and the layout.
     */
    public InverseBindingListener firstCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean revertedValue = SettingsFormBinding.this.firstCheckBox.isChecked();

            CacheClearState state = SettingsFormBinding.this.state;
            boolean stateNotNull = state != null;
            if(stateNotNull) {
                ObservableBoolean clearOnExit = state.clearOnExit;
                boolean clearOnExitNotNull = clearOnExit != null;
                if (clearOnExitNotNull) {
                    clearOnExit.set(revertedValue);
                }
            }
        }
    };
    /**
     * Works like the listener above, but for the second box and clearWhenNotUsed, which is
     * registered at local id 0.
     */
    public InverseBindingListener secondCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean revertedValue = SettingsFormBinding.this.secondCheckBox.isChecked();

            CacheClearState state = SettingsFormBinding.this.state;
            boolean stateNotNull = state != null;
            if(stateNotNull) {
                ObservableBoolean clearWhenNotUsed = state.clearWhenNotUsed;
                boolean clearWhenNotUsedNotNull = clearWhenNotUsed != null;
                if (clearWhenNotUsedNotNull) {
                    clearWhenNotUsed.set(revertedValue);
                }
            }
        }
    };
    /**
     * Stores the field's text in clearCacheValue without notifying, so typing does not trigger a
     * rebind of the field.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String valueRevert = TextViewBindingAdapter.getTextString(SettingsFormBinding.this.nameInput);

            CacheClearState state = SettingsFormBinding.this.state;
            boolean stateNotNull = state != null;
            if(stateNotNull) {
                state.clearCacheValue = valueRevert;
            }
        }
    };
    /**
     * Stores the selected position in timeUnitIndex, then calls notifyChange on the state.
     */
    public InverseBindingListener spinnerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int revertedValue = SettingsFormBinding.this.spinner.getSelectedItemPosition();

            CacheClearState state = SettingsFormBinding.this.state;
            boolean stateNotNull = state != null;
            if(stateNotNull){
                state.timeUnitIndex = revertedValue;
                state.notifyChange();
            }
        }
    };
    /**
     * Bits: 1 means clearWhenNotUsed changed, 2 clearOnExit changed, 4 the state was replaced or
     * reported field 0, 8 it reported field 2, and 16 a full rebind; executeBindings adds 32 or 64
     * to its local copy to record whether clearWhenNotUsed is false or true.
     */
    public long mDirtyFlags = -1L;

    public SettingsFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.scrollView = (ScrollView)bindings[0];
        this.scrollView.setTag((Object)null);
        this.firstCheckBox = (CheckBox)bindings[1];
        this.firstCheckBox.setTag((Object)null);
        this.secondCheckBox = (CheckBox)bindings[2];
        this.secondCheckBox.setTag((Object)null);
        this.toggleLayout = (EnableDisableLinearLayout)bindings[3];
        this.toggleLayout.setTag((Object)null);
        this.nameInput = (EditText)bindings[4];
        this.nameInput.setTag((Object)null);
        this.spinner = (Spinner)bindings[5];
        this.spinner.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setState(@Nullable CacheClearState state) {
        // Local id 2 routes the state's callbacks to onStateFieldChanged; ids 0 and 1 are used by
        // the two booleans read from the state.
        this.updateRegistration(2, state);
        this.state = state;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Field 0 sets bit 4, which refreshes every view; field 2 sets bit 8, which only touches the
     * spinner.
     */
    public final boolean onStateFieldChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else if (fieldId == 2) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles local id 1, which holds clearOnExit; bit 2 refreshes the first box's check, the
     * second box's enabled state and the layout.
     */
    public final boolean onSecondBooleanChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles local id 0, which holds clearWhenNotUsed; bit 1 refreshes the second box's check,
     * the first box's enabled state and the layout.
     */
    public final boolean onFirstBooleanChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized(this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String clearCacheValue = null;
        boolean secondBooleanGet = false;
        boolean firstBooleanGetNew = false;
        boolean secondBooleanGetNew = false;
        boolean firstBooleanGet = false;
        ObservableBoolean secondBoolean = null;
        ObservableBoolean firstBoolean = null;
        CacheClearState state = this.state;
        int unitIndex = 0;
        // Each mask names what a view depends on: 23 (bits 1, 2, 4, 16) for clearWhenNotUsed and
        // the layout, 21 for the first box's enablement and the second box's check, 22 for
        // clearOnExit, 20 for the text and 28 for the spinner.
        long flags2 = flags & 23L;
        boolean anyDirty = (flags & 31L) != 0L;
        if (anyDirty) {
            if ((flags & 20L) != 0L && state != null) {
                clearCacheValue = state.clearCacheValue;
            }

            if (flags2 != 0L) {
                if (state != null) {
                    secondBoolean = state.clearWhenNotUsed;
                }

                // Re-registering on each read keeps local id 0 on the current clearWhenNotUsed
                // object, so replacing the state moves the callbacks to its new boolean.
                this.updateRegistration(0, secondBoolean);
                boolean secondBooleanIs = secondBoolean != null;
                if (secondBooleanIs) {
                    secondBooleanGet = secondBoolean.get();
                }

                // Recording the value as bit 64 or 32 lets the later block read clearOnExit for
                // the layout only when clearWhenNotUsed is true.
                if (flags2 != 0L) {
                    if (secondBooleanGet) {
                        flags |= 64L;
                    } else {
                        flags |= 32L;
                    }
                }

                if ((flags & 21L) != 0L) {
                    // The first box is enabled only while clearWhenNotUsed is false, so the user
                    // can check only one of the two boxes at a time.
                    firstBooleanGet = !secondBooleanGet;
                }
            }

            if ((flags & 22L) != 0L) {
                if (state != null) {
                    firstBoolean = state.clearOnExit;
                }

                this.updateRegistration(1, firstBoolean);
                boolean firstBooleanIs = firstBoolean != null;
                if (firstBooleanIs) {
                    firstBooleanGetNew = firstBoolean.get();
                }

                // The second box is enabled only while clearOnExit is false.
                secondBooleanGetNew = !firstBooleanGetNew;
            }

            if ((flags & 28L) != 0L && state != null) {
                unitIndex = state.timeUnitIndex;
            }
        }

        boolean secondEnable = false;
        // clearOnExit is only needed for the layout's enabled state while clearWhenNotUsed is set
        if ((flags & 64L) != 0L) {
            if (state != null) {
                firstBoolean = state.clearOnExit;
            }

            this.updateRegistration(1, firstBoolean);
            boolean firstBooleanIs = firstBoolean != null;
            if (firstBooleanIs) {
                firstBooleanGetNew = firstBoolean.get();
            }

            secondBooleanGetNew = !firstBooleanGetNew;
        }

        // Example: clearWhenNotUsed true and clearOnExit false give secondEnable true; with
        // clearWhenNotUsed false, secondEnable stays false whatever clearOnExit is, so the layout
        // is disabled.
        long flags3 = flags & 23L;
        if (flags3 != 0L) {
            if (secondBooleanGet) {
                secondEnable = secondBooleanGetNew;
            }
        }

        if ((flags & 22L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, firstBooleanGetNew);
            this.secondCheckBox.setEnabled(secondBooleanGetNew);
        }

        if ((flags & 21L) != 0L) {
            this.firstCheckBox.setEnabled(firstBooleanGet);
            CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, secondBooleanGet);
        }

        // Bit 16 only comes from invalidateAll, so the listeners are attached during full rebinds.
        if ((flags & 16L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, null, this.firstCheckedListener);
            CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, null, this.secondCheckedListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.textListener);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinner, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, this.spinnerListener);
        }

        if (flags3 != 0L) {
            this.toggleLayout.setEnabled(secondEnable);
        }

        if ((flags & 20L) != 0L) {
            TextViewBindingAdapter.setText(this.nameInput, clearCacheValue);
        }

        // Bit 4, 8 or 16 resets the spinner, so a field 2 callback on the state reaches only this
        // view.
        if ((flags & 28L) != 0L) {
            AdapterViewBindingAdapter.setSelectedItemPosition(this.spinner, unitIndex);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16L;
        }

        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onFirstBooleanChanged(fieldId);
            case 1:
                return this.onSecondBooleanChanged(fieldId);
            case 2:
                return this.onStateFieldChanged(fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.setState((CacheClearState)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

}
