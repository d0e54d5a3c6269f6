/*
 * Drives a volume-indicator choice, made of five radio buttons plus a step text field, from a
 * VolumeControlState. Each button is checked when the observable indicator equals its constant
 * (NO_CHANGE, HIDE, TOAST, BAR_TOP, BAR_BOTTOM in button order). The step field is enabled only
 * when the indicator matches one of those five. Button toggles go back through
 * CheckedChangeListener objects into _internalCallbackOnCheckedChanged, which calls the matching
 * setter on the state, while typed step text is written straight into the plain step field. Only
 * the indicator is observed, so a step changed elsewhere shows up only after setVolumeState or
 * invalidateAll.
 */
package app.ui.binding;

import app.binding.callback.CheckedChangeListener;
import app.clone.dialog.VolumeControlDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixletia.appcloner.CloneSettings;
import com.google.android.material.textfield.TextInputEditText;

public class VolumeControlBinding extends VolumeBindingBase implements CheckedChangeListener.CheckedChangeHandler {

    /**
     * mboundView1 to mboundView5 are the buttons for NO_CHANGE, HIDE, TOAST, BAR_TOP and
     * BAR_BOTTOM in that order; mboundView6 holds the step text.
     */
    @NonNull
    public final RadioButton mboundView1;
    @NonNull
    public final RadioButton mboundView2;
    @NonNull
    public final RadioButton mboundView3;
    @NonNull
    public final RadioButton mboundView4;
    @NonNull
    public final RadioButton mboundView5;
    @NonNull
    public final ScrollView mboundView0;
    @NonNull
    public final TextInputEditText mboundView6;
    /**
     * Each callback carries its button's number (mCallback1 for mboundView1 and so on), which
     * selects the case in _internalCallbackOnCheckedChanged.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback2;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback5;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback3;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback1;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback4;
    /**
     * Writes the typed text into volumeState.step. step is a plain field, so nothing is notified
     * and no rebind follows; it is read back only on passes with bit 0x2 or 0x4.
     */
    public InverseBindingListener textAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of volumeState.step
            //         is volumeState.step = (java.lang.String) callbackArg_0
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView6);
            // volumeState
            VolumeControlDialog.VolumeControlState volumeState = mvolumeState;
            if (volumeState != null) {
                volumeState.step = callbackArg_0;
            }
        }
    };
    /**
     * Bits: 0x1 indicator changed, 0x2 state replaced, 0x4 full rebind with listener setup.
     */
    public long mDirtyFlags = -1L;

    public VolumeControlBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, slot 0, for the indicator.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView1 = (RadioButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RadioButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RadioButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (RadioButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (RadioButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (TextInputEditText) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new CheckedChangeListener(this, 2);
        mCallback5 = new CheckedChangeListener(this, 5);
        mCallback3 = new CheckedChangeListener(this, 3);
        mCallback1 = new CheckedChangeListener(this, 1);
        mCallback4 = new CheckedChangeListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both the 0x7 and 0x6 masks, so the first pass sets the checks, the
            // enabled state, the listeners and the step text.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted; other ids return false.
        if (1 == variableId) {
            setVolumeState((VolumeControlDialog.VolumeControlState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 reaches the indicator block and the step read, and slot 0 moves to the new object's
     * indicator. With a null state every button is unchecked, the step field is disabled and its
     * text is set to null.
     */
    @Override
    public void setVolumeState(@Nullable VolumeControlDialog.VolumeControlState VolumeState) {
        this.mvolumeState = VolumeState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Only slot 0 exists; any other slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVolumeStateIndicator(fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (fieldId 0) sets bit 0x1.
     */
    public final boolean onChangeVolumeStateIndicator(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps bits set during this pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VolumeControlDialog.VolumeControlState volumeState = mvolumeState;
        boolean volumeStateIndicatorBAR_TOP = false;
        boolean volumeStateIndicatorBAR_BOTTOM = false;
        boolean volumeStateIndicatorTOAST = false;
        boolean volumeStateIndicatorHIDE = false;
        boolean volumeStateIndicatorNO_CHANGE = false;
        String volumeStateStep = null;
        // Every input bit is in 0x7, so the indicator is re-read on any pass that runs.
        if ((dirtyFlags & 0x7L) != 0) {
            // read volumeState.indicator
            ObservableField<CloneSettings.VolumeControlIndicator> volumeStateIndicator = null;
            if (volumeState != null) {
                volumeStateIndicator = volumeState.indicator;
            }
            // Points slot 0 at the current indicator field, or clears it when there is no state.
            updateRegistration(0, volumeStateIndicator);

            // read volumeState.indicator.get()
            CloneSettings.VolumeControlIndicator volumeStateIndicatorGet = null;
            if (volumeStateIndicator != null) {
                volumeStateIndicatorGet = volumeStateIndicator.get();
            }

            // read volumeState.indicator.get() == HIDE
            volumeStateIndicatorHIDE = (volumeStateIndicatorGet) == (CloneSettings.VolumeControlIndicator.HIDE);
            // read volumeState.indicator.get() == NO_CHANGE
            volumeStateIndicatorNO_CHANGE = (volumeStateIndicatorGet) == (CloneSettings.VolumeControlIndicator.NO_CHANGE);
            // read volumeState.indicator.get() == TOAST
            volumeStateIndicatorTOAST = (volumeStateIndicatorGet) == (CloneSettings.VolumeControlIndicator.TOAST);
            // read volumeState.indicator.get() == BAR_BOTTOM
            volumeStateIndicatorBAR_BOTTOM = (volumeStateIndicatorGet) == (CloneSettings.VolumeControlIndicator.BAR_BOTTOM);
            // read volumeState.indicator.get() == BAR_TOP
            volumeStateIndicatorBAR_TOP = (volumeStateIndicatorGet) == (CloneSettings.VolumeControlIndicator.BAR_TOP);

            if (volumeStateIndicatorHIDE) {
                dirtyFlags |= 0x40L;
            }
            else {
                dirtyFlags |= 0x20L;
            }

            // read volumeState.step
            if ((dirtyFlags & 0x6L) != 0 && volumeState != null) {
                volumeStateStep = volumeState.step;
            }
        }
        // read volumeState.indicator.get() == HIDE || volumeState.indicator.get() == TOAST
        boolean volumeStateIndicatorHideOrToast = false;
        if ((dirtyFlags & 0x7L) != 0) {
            volumeStateIndicatorHideOrToast = volumeStateIndicatorHIDE || volumeStateIndicatorTOAST;
            if (volumeStateIndicatorHideOrToast) {
                dirtyFlags |= 0x100L;
            }
            else {
                dirtyFlags |= 0x80L;
            }
        }
        // ... || volumeState.indicator.get() == BAR_TOP
        boolean volumeStateIndicatorHideToastOrBarTop = false;
        if ((dirtyFlags & 0x7L) != 0) {
            volumeStateIndicatorHideToastOrBarTop = volumeStateIndicatorHideOrToast || volumeStateIndicatorBAR_TOP;
            if (volumeStateIndicatorHideToastOrBarTop) {
                dirtyFlags |= 0x10L;
            }
            else {
                dirtyFlags |= 0x8L;
            }
        }
        // ... || volumeState.indicator.get() == BAR_BOTTOM
        boolean volumeStateStepEnabled = false;
        if ((dirtyFlags & 0x7L) != 0) {
            // The result is true exactly when the indicator equals one of the five constants.
            // Example: TOAST turns true at the first stage, BAR_BOTTOM only here, and null stays
            // false.
            volumeStateStepEnabled = volumeStateIndicatorHideToastOrBarTop || volumeStateIndicatorBAR_BOTTOM;
        }
        // CompoundButtonBindingAdapter.setChecked changes only a button whose state differs. A
        // rebind that unchecks the previous choice therefore fires that button's listener with
        // false, and the call reaches its setter.
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView1, volumeStateIndicatorNO_CHANGE);
            CompoundButtonBindingAdapter.setChecked(this.mboundView2, volumeStateIndicatorHIDE);
            CompoundButtonBindingAdapter.setChecked(this.mboundView3, volumeStateIndicatorTOAST);
            CompoundButtonBindingAdapter.setChecked(this.mboundView4, volumeStateIndicatorBAR_TOP);
            CompoundButtonBindingAdapter.setChecked(this.mboundView5, volumeStateIndicatorBAR_BOTTOM);
            this.mboundView6.setEnabled(volumeStateStepEnabled);
        }
        // The null second argument means the buttons have no inverse listener, so the state
        // changes only through the setter calls.
        if ((dirtyFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.mboundView1, mCallback1, null);
            CompoundButtonBindingAdapter.setListeners(this.mboundView2, mCallback2, null);
            CompoundButtonBindingAdapter.setListeners(this.mboundView3, mCallback3, null);
            CompoundButtonBindingAdapter.setListeners(this.mboundView4, mCallback4, null);
            CompoundButtonBindingAdapter.setListeners(this.mboundView5, mCallback5, null);
            TextViewBindingAdapter.setTextWatcher(this.mboundView6, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textAttrChanged);
        }
        // The watcher is attached just above, so on the first pass a differing text is echoed back
        // into step by textAttrChanged.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, volumeStateStep);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // sourceId is the number given to the CheckedChangeListener, and callbackArg_1 is the new
        // checked state, passed on both when a button is checked and when it is unchecked. Nothing
        // happens when no state is set or the id is outside 1 to 5.
        switch(sourceId) {
            // Example: checking mboundView1 arrives as sourceId 1 and calls
            // setIndicatorNoChange(true).
            case 1: {
                // volumeState
                VolumeControlDialog.VolumeControlState volumeState = mvolumeState;
                if (volumeState != null) {
                    // volumeState.setIndicatorNoChange(callbackArg_1)
                    volumeState.setIndicatorNoChange(callbackArg_1);
                }
                break;
            }
            case 2: {
                // volumeState
                VolumeControlDialog.VolumeControlState volumeState = mvolumeState;
                if (volumeState != null) {
                    // volumeState.setIndicatorHidden(callbackArg_1)
                    volumeState.setIndicatorHidden(callbackArg_1);
                }
                break;
            }
            case 3: {
                // volumeState
                VolumeControlDialog.VolumeControlState volumeState = mvolumeState;
                if (volumeState != null) {
                    // volumeState.setIndicatorToast(callbackArg_1)
                    volumeState.setIndicatorToast(callbackArg_1);
                }
                break;
            }
            case 4: {
                // volumeState
                VolumeControlDialog.VolumeControlState volumeState = mvolumeState;
                if (volumeState != null) {
                    // volumeState.setIndicatorTop(callbackArg_1)
                    volumeState.setIndicatorTop(callbackArg_1);
                }
                break;
            }
            case 5: {
                // volumeState
                VolumeControlDialog.VolumeControlState volumeState = mvolumeState;
                if (volumeState != null) {
                    // volumeState.setIndicatorBottom(callbackArg_1)
                    volumeState.setIndicatorBottom(callbackArg_1);
                }
                break;
            }
        }
    }

    /**
     * With no includes and no id map, mapBindings locates every bound view through its binding
     * tag.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

}
