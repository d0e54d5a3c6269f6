/*
 * Keeps a seek bar, a percentage label and a check box in step with a FakeBatteryState held in
 * state, in both directions. setState, or a change to one of the state's two observables, sets
 * bits in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits and
 * pushes only the affected values into the views. The two inverse listeners are attached on the
 * first full pass and carry user edits back: the bar's progress goes into state.batteryLevel and
 * the box's checked flag into state.hidePowerSaving. Those writes fire the observables again,
 * which leads to one more pass that sets the same value back.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class SeekBarCheckBinding extends SeekBarCheckBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.widget.TextView percentText;
    @NonNull
    public final android.widget.CheckBox checkBox;
    // listeners
    public InverseBindingListener seekBarProgressChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.batteryLevel.get()
            //         is state.batteryLevel.set((java.lang.Integer) callbackArg_0)
            int callbackArg_0 = seekBar.getProgress();
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.batteryLevel != null
            boolean stateBatteryLevelJavaLangObjectNull = false;
            // state.batteryLevel
            androidx.databinding.ObservableInt stateBatteryLevel = null;
            // state
            app.clone.dialog.FakeBatteryDialog.FakeBatteryState state = SeekBarCheckBinding.this.state;

            // When the user drags the bar, the new progress is stored only if both state and
            // state.batteryLevel exist; otherwise the movement is dropped and the model keeps its
            // old value.
            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateBatteryLevel = state.batteryLevel;

                stateBatteryLevelJavaLangObjectNull = (stateBatteryLevel) != (null);
                if (stateBatteryLevelJavaLangObjectNull) {




                    // Setting the ObservableInt notifies the registration made in executeBindings,
                    // so onFieldChange(0, ...) marks 0x1 and a rebind follows.
                    // SeekBarBindingAdapter.setProgress leaves the bar alone when it already shows
                    // that value, so a drag does not loop.
                    stateBatteryLevel.set(((int) (callbackArg_0)));
                }
            }
        }
    };
    public InverseBindingListener checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.hidePowerSaving.get()
            //         is state.hidePowerSaving.set((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = checkBox.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.hidePowerSaving != null
            boolean stateHidePowerSavingJavaLangObjectNull = false;
            // state
            app.clone.dialog.FakeBatteryDialog.FakeBatteryState state = SeekBarCheckBinding.this.state;

            // The checked flag is stored only when both state and state.hidePowerSaving exist; a
            // box toggled with no state changes nothing in the model.
            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                androidx.databinding.ObservableBoolean stateHidePowerSaving = state.hidePowerSaving;

                stateHidePowerSavingJavaLangObjectNull = (stateHidePowerSaving) != (null);
                if (stateHidePowerSavingJavaLangObjectNull) {




                    stateHidePowerSaving.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Bits, per the table at the end: 0x1 batteryLevel, 0x2 hidePowerSaving, 0x4 the state
     * reference, 0x8 a full refresh. The all-ones start value never reaches a pass, because
     * invalidateAll in the constructor replaces it with 0x8.
     */
    public long mDirtyFlags = -1L;
    public SeekBarCheckBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
       // Four views are mapped from the root with no included layouts and no id lookups, filling
       // bindings[0..3] in the order the private constructor casts them.
       this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SeekBarCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are reserved, matching localFieldIds 0 and 1 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // Clearing each tag removes the marker that mapBindings used to find the view.
        this.scrollView.setTag(null);
        this.seekBar = (android.widget.SeekBar) bindings[1];
        this.seekBar.setTag(null);
        this.percentText = (android.widget.TextView) bindings[2];
        this.percentText.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[3];
        this.checkBox.setTag(null);
        setRootTag(root);
        // Queues the first full pass, which attaches the listeners and shows the initial state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough here: 0x8 falls inside every mask that
                // executeBindings tests, so one full pass refreshes every view and re-attaches
                // both listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Only variable id 1 is taken. Any other id returns false so the caller knows the value
        // was not used, and a wrong object type makes the cast throw.
        if (1 == variableId) {
            setState((app.clone.dialog.FakeBatteryDialog.FakeBatteryState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable app.clone.dialog.FakeBatteryDialog.FakeBatteryState state) {
        this.state = state;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so a new state refreshes the bar, the label and the
            // box. The listeners are not re-attached, because that needs 0x8.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the slot given to updateRegistration: 0 is state.batteryLevel
                // and 1 is state.hidePowerSaving. Returning true reports that the change was
                // recorded.
                return onProgressChanged(fieldId);
            case 1 :
                return onCheckedChanged(fieldId);
        }
        return false;
    }
    public final boolean onProgressChanged(int fieldId) {
        // Only fieldId 0, which an observable reports when its value is set, marks the bit; any
        // other id causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onCheckedChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets a fresh bit and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int stateBatteryLevelGet = 0;
        boolean stateHidePowerSavingGet = false;
        boolean stateJavaLangObjectNull = false;
        java.lang.String textValue = null;
        // state
        app.clone.dialog.FakeBatteryDialog.FakeBatteryState state = SeekBarCheckBinding.this.state;
        // state.batteryLevel
        androidx.databinding.ObservableInt stateBatteryLevel = null;
        // state.hidePowerSaving
        androidx.databinding.ObservableBoolean stateHidePowerSaving = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8 together. For example, a batteryLevel change alone gives
            // 0x1, which passes this test but not the 0xe test below, so the box is not touched.
            if ((dirtyFlags & 0xdL) != 0) {

                        // read state
                        stateJavaLangObjectNull = (state) != (null);


                if (stateJavaLangObjectNull) {


                    // read state.batteryLevel
                    stateBatteryLevel = state.batteryLevel;
                }


                    // The registration is updated even when the value is null, which drops any
                    // listener held on an earlier state's batteryLevel, so a replaced state can no
                    // longer mark this binding dirty.
                    updateRegistration(0, stateBatteryLevel);


                // With no state or no field the level stays 0, so the bar is set to 0 and the
                // label reads "0%"; a level of 50 gives "50%".
                if (stateBatteryLevel != null) {
                    // read state.batteryLevel.get()
                    stateBatteryLevelGet = stateBatteryLevel.get();
                }


                // read (state.batteryLevel.get()) + ("%")
                textValue = (stateBatteryLevelGet) + ("%");
            }
            if ((dirtyFlags & 0xeL) != 0) {

                        // read state
                        stateJavaLangObjectNull = (state) != (null);


                if (stateJavaLangObjectNull) {


                    // read state.hidePowerSaving
                    stateHidePowerSaving = state.hidePowerSaving;
                }


                    updateRegistration(1, stateHidePowerSaving);


                if (stateHidePowerSaving != null) {
                    // read state.hidePowerSaving.get()
                    stateHidePowerSavingGet = stateHidePowerSaving.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, stateBatteryLevelGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.percentText, textValue);
        }
        // Only a full refresh attaches listeners. The three null callbacks leave just the inverse
        // listener on the bar, and the box gets no plain checked listener.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)null, seekBarProgressChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedAttrChanged);
        }
        // setChecked changes the box only when its state differs, so a value that just came from
        // the box does not fire checkedAttrChanged again.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, stateHidePowerSavingGet);
        }
    }

    /* flag mapping
        flag 0 (0x1L): state.batteryLevel
        flag 1 (0x2L): state.hidePowerSaving
        flag 2 (0x4L): state
        flag 3 (0x8L): null
    flag mapping end*/
}
