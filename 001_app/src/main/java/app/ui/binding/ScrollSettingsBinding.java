/*
 * Keeps a BrightnessDialog.BrightnessState and a scroll view of two check boxes, a seek bar, a
 * percent label and an EnableDisableLinearLayout in step, in both directions. Calling setState, or
 * a change in one of the state's three observable fields, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits and pushes only the affected values
 * into the views. The three inverse listeners run the other way and copy user edits from the views
 * back into the observable fields. Listeners are attached only when the full-invalidation bit 0x10
 * is set, which the constructor's call to invalidateAll provides.
 */
package app.ui.binding;

import app.clone.dialog.BrightnessDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import util.EnableDisableLinearLayout;

public class ScrollSettingsBinding extends BrightnessBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Drops the edit silently when either the state or its brightnessLevel is null. Otherwise
     * setting the observable reaches onFieldChange through the slot-0 registration made in
     * executeBindings, which marks bit 0x1 so the label is rebound to the new value.
     */
    public InverseBindingListener seekBarListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the seek bar's progress back to state.brightnessLevel as a fraction of 100
            int progressFieldVal = seekBar.getProgress();
            // state != null
            boolean stateJavaLangObjectNull = false;
            BrightnessDialog.BrightnessState state = mState;
            ObservableFloat stateBrightnessLevel = null;
            // state != null
            stateJavaLangObjectNull = (state) != (null);
            // state != null ? state.brightnessLevel : null
            if (stateJavaLangObjectNull) {
                stateBrightnessLevel = state.brightnessLevel;
            }

            // Dividing by a float literal keeps the fraction, so progress 45 becomes 0.45f;
            // integer division would give 0 for every progress below 100.
            float progressFieldDiv100 = progressFieldVal / 100.0F;
            boolean stateJavaLangObjectBrightnessLevelJavaLangObjectNull = false;
            // stateBrightnessLevel != null
            stateJavaLangObjectBrightnessLevelJavaLangObjectNull = (stateBrightnessLevel) != (null);
            if (stateJavaLangObjectBrightnessLevelJavaLangObjectNull) {
                stateBrightnessLevel.set(progressFieldDiv100);
            }
        }
    };
    /**
     * Same null handling as the seek bar listener: nothing is written when the state or
     * brightnessEnabled is null. A write comes back through slot 2 as bit 0x4, which also
     * re-enables or disables the dependent views.
     */
    public InverseBindingListener firstCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the first check box's state back to state.brightnessEnabled
            boolean firstCheckChecked = firstCheckBox.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            BrightnessDialog.BrightnessState state = mState;
            ObservableBoolean stateBrightnessEnabled = null;
            // state != null
            stateJavaLangObjectNull = (state) != (null);
            // state != null ? state.brightnessEnabled : null
            if (stateJavaLangObjectNull) {
                stateBrightnessEnabled = state.brightnessEnabled;
            }

            boolean stateJavaLangObjectBrightnessEnabledJavaLangObjectNull = false;
            // stateBrightnessEnabled != null
            stateJavaLangObjectBrightnessEnabledJavaLangObjectNull = (stateBrightnessEnabled) != (null);
            if (stateJavaLangObjectBrightnessEnabledJavaLangObjectNull) {
                stateBrightnessEnabled.set(firstCheckChecked);
            }
        }
    };
    /**
     * The write comes back through slot 1 as bit 0x2 and rebinds only the second check box.
     */
    public InverseBindingListener secondCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the second check box's state back to state.restoreOnExit
            boolean secondCheckChecked = secondCheckBox.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            BrightnessDialog.BrightnessState state = mState;
            ObservableBoolean stateRestoreOnExit = null;
            // state != null
            stateJavaLangObjectNull = (state) != (null);
            // state != null ? state.restoreOnExit : null
            if (stateJavaLangObjectNull) {
                stateRestoreOnExit = state.restoreOnExit;
            }

            boolean stateJavaLangObjectRestoreOnExitJavaLangObjectNull = false;
            // stateRestoreOnExit != null
            stateJavaLangObjectRestoreOnExitJavaLangObjectNull = (stateRestoreOnExit) != (null);
            if (stateJavaLangObjectRestoreOnExitJavaLangObjectNull) {
                stateRestoreOnExit.set(secondCheckChecked);
            }
        }
    };
    /**
     * Bit meanings: 0x1 brightnessLevel changed, 0x2 restoreOnExit changed, 0x4 brightnessEnabled
     * changed, 0x8 state replaced, 0x10 full invalidation. The value starts as -1, with all bits
     * set, until the constructor's invalidateAll replaces it. Every read and write of this field
     * holds the lock on this.
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox firstCheckBox;
    @NonNull
    public final CheckBox secondCheckBox;
    @NonNull
    public final EnableDisableLinearLayout enableDisableLayout;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView percentText;

    public ScrollSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 passed up is the number of observable slots; updateRegistration uses ids 0 to 2
        // for them.
        super(bindingComponent, root, 3);
        // The count of 6 matches the view indices 0 to 5 cast below. Each tag is cleared after
        // mapping.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.firstCheckBox = (CheckBox) bindings[1];
        this.firstCheckBox.setTag(null);
        this.secondCheckBox = (CheckBox) bindings[2];
        this.secondCheckBox.setTag(null);
        this.enableDisableLayout = (EnableDisableLinearLayout) bindings[3];
        this.enableDisableLayout.setTag(null);
        this.seekBar = (SeekBar) bindings[4];
        this.seekBar.setTag(null);
        this.percentText = (TextView) bindings[5];
        this.percentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns rather than ORs, so pending bits are replaced. Nothing is lost, because
        // every mask tested in executeBindings includes 0x10, so all views refresh and the
        // listeners are attached again.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any bit is set, including bits set by a change that arrived during
        // the last executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this binding accepts; any other id returns false and
        // leaves mState alone. A value of the wrong type throws ClassCastException at the cast.
        if (1 == variableId) {
            setState((BrightnessDialog.BrightnessState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable BrightnessDialog.BrightnessState state) {
        this.mState = state;
        synchronized(this) {
            // Bit 0x8 appears in masks 0x19, 0x1a and 0x1c, so all three fields are re-read and
            // re-registered against the new state. It is not in 0x10, so listeners are not
            // attached again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 brightnessLevel, 1
        // restoreOnExit, 2 brightnessEnabled. A true result asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onProgressFieldChanged(fieldId);
            case 1 :
                return onSecondCheckedChanged(fieldId);
            case 2 :
                return onFirstCheckedChanged(fieldId);
        }
        return false;
    }
    public final boolean onProgressFieldChanged(int fieldId) {
        // Only fieldId 0, the whole-value change of the observable, marks the flag; any other id
        // returns false and triggers no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onSecondCheckedChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onFirstCheckedChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change arriving mid-bind sets fresh
        // bits for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stateBrightnessLevelJavaLangObjectToString = null;
        boolean brightnessEnabled = false;
        boolean restoreOnExit = false;
        boolean stateJavaLangObjectNull = false;
        float stateBrightnessLevel = 0f;
        int stateBrightnessLevelJavaLangObjectMultiply100 = 0;
        BrightnessDialog.BrightnessState state = mState;
        ObservableBoolean stateBrightnessEnabled = null;
        ObservableBoolean stateRestoreOnExit = null;
        ObservableFloat stateBrightnessLevel1 = null;

        // 0x1f tests whether any bit is set at all.
        if ((dirtyFlags & 0x1fL) != 0) {

                // state != null
                stateJavaLangObjectNull = (state) != (null);

            // 0x19 is full invalidation, new state, or a brightnessLevel change.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (stateJavaLangObjectNull) {
                        // read state.brightnessLevel
                        stateBrightnessLevel1 = state.brightnessLevel;
                    }
                    // Called even with null, so a registration on a previous state's observable is
                    // replaced and stale updates stop arriving on slot 0.
                    updateRegistration(0, stateBrightnessLevel1);

                    if (stateBrightnessLevel1 != null) {
                        // read state.brightnessLevel.get()
                        stateBrightnessLevel = stateBrightnessLevel1.get();
                    }

                    // read (int) (state.brightnessLevel.get() * 100)
                    stateBrightnessLevelJavaLangObjectMultiply100 = (int) ((float) (stateBrightnessLevel) * 100);

                    // read Integer.toString((int) (state.brightnessLevel.get() * 100))
                    stateBrightnessLevelJavaLangObjectToString = java.lang.Integer.toString(stateBrightnessLevelJavaLangObjectMultiply100);

                    // read (Integer.toString((int) (state.brightnessLevel.get() * 100))) + ('%')
                    stateBrightnessLevelJavaLangObjectToString = (stateBrightnessLevelJavaLangObjectToString) + ('%');
            }
            // 0x1a is full invalidation, new state, or a restoreOnExit change.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (stateJavaLangObjectNull) {
                        // read state.restoreOnExit
                        stateRestoreOnExit = state.restoreOnExit;
                    }
                    updateRegistration(1, stateRestoreOnExit);

                    if (stateRestoreOnExit != null) {
                        // read state.restoreOnExit.get()
                        restoreOnExit = stateRestoreOnExit.get();
                    }
            }
            // 0x1c is full invalidation, new state, or a brightnessEnabled change.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (stateJavaLangObjectNull) {
                        // read state.brightnessEnabled
                        stateBrightnessEnabled = state.brightnessEnabled;
                    }
                    updateRegistration(2, stateBrightnessEnabled);

                    if (stateBrightnessEnabled != null) {
                        // read state.brightnessEnabled.get()
                        brightnessEnabled = stateBrightnessEnabled.get();
                    }
            }
        }
        // brightnessEnabled also enables the second check box and the layout, so clearing the
        // first box disables the rest of the controls.
        if ((0x1cL & dirtyFlags) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, brightnessEnabled);
            this.secondCheckBox.setEnabled(brightnessEnabled);
            this.enableDisableLayout.setEnabled(brightnessEnabled);
        }
        // Listeners are attached only on full invalidation, not on every state swap.
        if ((0x10L & dirtyFlags) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, null, firstCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, null, secondCheckListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, null, seekBarListener);
        }
        if ((0x1aL & dirtyFlags) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, restoreOnExit);
        }
        // The seek bar and the label are always updated together, from the same truncated value.
        if ((0x19L & dirtyFlags) != 0) {

            SeekBarBindingAdapter.setProgress(this.seekBar, (int) stateBrightnessLevelJavaLangObjectMultiply100);
            TextViewBindingAdapter.setText(this.percentText, stateBrightnessLevelJavaLangObjectToString);
        }
    }
}
