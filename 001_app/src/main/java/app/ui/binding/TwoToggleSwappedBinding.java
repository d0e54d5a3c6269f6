/*
 * Binds a PersistentAppDialog.PersistentAppState to two checkboxes in both directions, with fields
 * crossed against slot order. Slot 0 and bit 0 hold accessibilityService, shown in secondCheckBox,
 * while slot 1 and bit 1 hold persistentApp, shown in firstCheckBox. State changes set bits in
 * mDirtyFlags and request a rebind, executeBindings applies the parts whose bits are set, and
 * checkbox taps go back through two inverse listeners. secondCheckBox is enabled only while
 * persistentApp reads true.
 */
package app.ui.binding;

import app.clone.dialog.PersistentAppDialog;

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

public class TwoToggleSwappedBinding extends PersistentAppBinding {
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
     * Copies firstCheckBox into state.persistentApp, and the tap is dropped if the state or the
     * field is null. The set() returns through slot 1, so the next pass refreshes whether
     * secondCheckBox is enabled.
     */
    public InverseBindingListener firstCheckListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            boolean firstCheck = firstCheckBox.isChecked();
            final PersistentAppDialog.PersistentAppState state = TwoToggleSwappedBinding.this.state;
            boolean variableSet = (state != null);
            boolean statePersistentApp = variableSet && (state.persistentApp != null);
            if (statePersistentApp) {
                state.persistentApp.set(firstCheck);
            }
        }
    };
    /**
     * Copies secondCheckBox into state.accessibilityService, returning through slot 0.
     */
    public InverseBindingListener secondCheckListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            boolean secondCheck = secondCheckBox.isChecked();
            final PersistentAppDialog.PersistentAppState state = TwoToggleSwappedBinding.this.state;
            boolean variableSet = (state != null);
            boolean stateAccessibilityService = variableSet && (state.accessibilityService != null);
            if (stateAccessibilityService) {
                state.accessibilityService.set(secondCheck);
            }
        }
    };
    // bit 0: accessibilityService, bit 1: persistentApp, bit 2: state, bit 3: listeners
    public long  mDirtyFlags = -1;

    public TwoToggleSwappedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
                // Bit 3 lies inside every mask tested in executeBindings, so this single bit
                // forces a full pass that re-reads both fields and attaches both listeners.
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
            setState((PersistentAppDialog.PersistentAppState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable PersistentAppDialog.PersistentAppState state) {
        // Bit 2 makes the next pass re-read both fields of the new state and move the
        // registrations onto them. With a null state both boxes are unchecked and secondCheckBox
        // is disabled.
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is accessibilityService but is handled by onFirstFlagChanged, which sets bit 0.
        // Slot 1 is persistentApp, handled by onSecondFlagChanged for bit 1. Only fieldId 0 marks
        // a bit.
        switch (localFieldId) {
            case 0 : {
                ObservableBoolean accessibilityService = (ObservableBoolean) object;
                return onFirstFlagChanged(fieldId);
            }
            case 1 : {
                ObservableBoolean persistentApp = (ObservableBoolean) object;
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
            // Taken and cleared under the lock, so a change arriving during the pass schedules
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean stateAccessibilityService = null;
        ObservableBoolean statePersistentApp = null;
        boolean persistentAppChecked = false;
        boolean accessibilityServiceChecked = false;
        PersistentAppDialog.PersistentAppState state = TwoToggleSwappedBinding.this.state;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers bits 0, 2 and 3 for accessibilityService, and 0xe covers bits 1, 2 and 3
            // for persistentApp.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (state != null) {
                        stateAccessibilityService = state.accessibilityService;
                    }
                updateRegistration(0, stateAccessibilityService);
                if (stateAccessibilityService != null) {
                    accessibilityServiceChecked = stateAccessibilityService.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    if (state != null) {
                        statePersistentApp = state.persistentApp;
                    }
                updateRegistration(1, statePersistentApp);
                if (statePersistentApp != null) {
                    persistentAppChecked = statePersistentApp.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Guarded by 0xe because firstCheckBox shows persistentApp, and on the first pass it
            // is set before its listener is attached. With persistentApp false and
            // accessibilityService true, the second box is left checked but disabled.
            CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, persistentAppChecked);
            this.secondCheckBox.setEnabled(persistentAppChecked);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.firstCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.secondCheckListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs after the listeners block, so on the first pass a change here is reported back
            // through secondCheckListener into accessibilityService.
            CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, accessibilityServiceChecked);
        }
    }
}
