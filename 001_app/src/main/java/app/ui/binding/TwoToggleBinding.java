/*
 * Binds an IncognitoDialog.IncognitoState to two checkboxes in both directions: firstCheckBox
 * mirrors incognitoMode and secondCheckBox mirrors autoIncognitoMode. State changes set bits in
 * mDirtyFlags and request a rebind, and executeBindings applies only the parts whose bits are set.
 * Checkbox taps flow back through the two inverse listeners into the state's fields.
 * secondCheckBox is enabled only while incognitoMode reads true, and the set() calls caused by
 * taps come back through onFieldChange to refresh that.
 */
package app.ui.binding;

import app.clone.dialog.IncognitoDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

public class TwoToggleBinding extends IncognitoBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewIds = null;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox firstCheckBox;
    @NonNull
    public final CheckBox secondCheckBox;
    /**
     * Copies firstCheckBox into state.incognitoMode, and the tap is dropped if the state or the
     * field is null. The set() comes back through onFieldChange slot 0, whose next pass enables or
     * disables secondCheckBox.
     */
    public InverseBindingListener firstCheckListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            boolean firstCheck = firstCheckBox.isChecked();
            final IncognitoDialog.IncognitoState state = TwoToggleBinding.this.state;
            boolean variableSet = (state != null);
            boolean stateIncognitoMode = variableSet && (state.incognitoMode != null);
            if (stateIncognitoMode) {
                state.incognitoMode.set(firstCheck);
            }
        }
    };
    /**
     * Copies secondCheckBox into state.autoIncognitoMode the same way, returning through slot 1.
     */
    public InverseBindingListener secondCheckListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            boolean secondCheck = secondCheckBox.isChecked();
            final IncognitoDialog.IncognitoState state = TwoToggleBinding.this.state;
            boolean variableSet = (state != null);
            boolean stateAutoIncognitoMode = variableSet && (state.autoIncognitoMode != null);
            if (stateAutoIncognitoMode) {
                state.autoIncognitoMode.set(secondCheck);
            }
        }
    };
    // bit 0: incognitoMode, bit 1: autoIncognitoMode, bit 2: state, bit 3: listeners
    public long  mDirtyFlags = -1;

    public TwoToggleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the number of observable slots used with updateRegistration, and mapBindings
        // gathers the three tagged views by index.
        super(bindingComponent, root, 2);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewIds);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.firstCheckBox = (CheckBox) bindings[1];
        this.firstCheckBox.setTag(null);
        this.secondCheckBox = (CheckBox) bindings[2];
        this.secondCheckBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3, the listeners bit, lies inside every mask tested in executeBindings, so
                // this single bit forces a full pass.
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
        // 1 is the id of the state variable. Any other id returns false and stores nothing.
        if (1 == variableId) {
            setState((IncognitoDialog.IncognitoState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable IncognitoDialog.IncognitoState state) {
        // Bit 2 makes the next pass re-read both fields of the new state and move the
        // registrations onto them. A null state leaves both boxes unchecked and the second one
        // disabled.
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is incognitoMode and slot 1 is autoIncognitoMode, as registered in
        // executeBindings. In each handler below, only fieldId 0, the whole-value change from
        // set(), marks a bit.
        switch (localFieldId) {
            case 0 : {
                ObservableBoolean incognitoMode = (ObservableBoolean) object;
                return onFirstFlagChanged(fieldId);
            }
            case 1 : {
                ObservableBoolean autoIncognitoMode = (ObservableBoolean) object;
                return onSecondFlagChanged(fieldId);
            }
        }
        return false;
    }
    public final boolean onFirstFlagChanged(int fieldId) {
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
    public final boolean onSecondFlagChanged(int fieldId) {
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

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a change that arrives during the pass schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean stateIncognitoMode = null;
        ObservableBoolean stateAutoIncognitoMode = null;
        boolean autoIncognitoModeChecked = false;
        boolean incognitoModeChecked = false;
        IncognitoDialog.IncognitoState state = TwoToggleBinding.this.state;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is bits 0, 2 and 3, and 0xe is bits 1, 2 and 3. Each field is re-read when it
            // changed, when the state was replaced, or when everything was invalidated.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (state != null) {
                        stateIncognitoMode = state.incognitoMode;
                    }
                updateRegistration(0, stateIncognitoMode);
                if (stateIncognitoMode != null) {
                    incognitoModeChecked = stateIncognitoMode.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    if (state != null) {
                        stateAutoIncognitoMode = state.autoIncognitoMode;
                    }
                updateRegistration(1, stateAutoIncognitoMode);
                if (stateAutoIncognitoMode != null) {
                    autoIncognitoModeChecked = stateAutoIncognitoMode.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, incognitoModeChecked);
            // Enabling follows incognitoMode, not autoIncognitoMode. With incognitoMode false and
            // autoIncognitoMode true, the second box stays checked but disabled.
            this.secondCheckBox.setEnabled(incognitoModeChecked);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.firstCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.secondCheckListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // This runs after the listeners block, so on the first pass a change made here is
            // reported back through secondCheckListener. firstCheckBox, by contrast, is set before
            // its listener is attached.
            CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, autoIncognitoModeChecked);
        }
    }
}
