/*
 * Keeps an InterruptionFilterDialog.InterruptionFilterState's two plain boolean fields,
 * priorityOnly and restoreOnExit, in step with two check boxes in a scroll view. The fields are
 * not observable, so nothing registers for their changes: the superclass gets zero slots and
 * onFieldChange always returns false. Views refresh only when setState or invalidateAll sets a bit
 * in mDirtyFlags and executeBindings runs. The two inverse listeners copy check box changes
 * straight into the fields.
 */
package app.ui.binding;

import app.clone.dialog.InterruptionFilterDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

public class TwoToggleBinding2 extends InterruptionFilterBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Writes the plain field directly, so no change notification is raised. A null state drops the
     * edit.
     */
    public InverseBindingListener firstCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the first check box's state back to state.priorityOnly
            boolean firstCheckChecked = firstCheckBox.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            InterruptionFilterDialog.InterruptionFilterState state = mState;
            // state != null
            stateJavaLangObjectNull = (state) != (null);

            if (stateJavaLangObjectNull) {
                state.priorityOnly = firstCheckChecked;
            }
        }
    };
    /**
     * Same as the first listener, but for restoreOnExit.
     */
    public InverseBindingListener secondCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the second check box's state back to state.restoreOnExit
            boolean secondCheckChecked = secondCheckBox.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            InterruptionFilterDialog.InterruptionFilterState state = mState;
            // state != null
            stateJavaLangObjectNull = (state) != (null);

            if (stateJavaLangObjectNull) {
                state.restoreOnExit = secondCheckChecked;
            }
        }
    };
    /**
     * Bit meanings: 0x1 state replaced, 0x2 full invalidation. The value is -1 until the
     * constructor's invalidateAll sets it to 0x2.
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox firstCheckBox;
    @NonNull
    public final CheckBox secondCheckBox;

    public TwoToggleBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, because the state's fields are plain booleans.
        super(bindingComponent, root, 0);
        // The count of 3 matches the view indices 0 to 2 cast below.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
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
                // Assigning replaces a pending 0x1, which is harmless because the 0x3 mask in
                // executeBindings covers both bits.
                mDirtyFlags = 0x2L;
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
        // Variable id 1 is the only one this binding accepts; any other id returns false.
        if (1 == variableId) {
            setState((InterruptionFilterDialog.InterruptionFilterState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable InterruptionFilterDialog.InterruptionFilterState state) {
        this.mState = state;
        synchronized(this) {
            // Bit 0x1 refreshes both check boxes without attaching the listeners again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable was ever registered.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock so that a change arriving mid-bind waits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean priorityOnly = false;
        boolean restoreOnExit = false;
        boolean stateJavaLangObjectNull = false;
        InterruptionFilterDialog.InterruptionFilterState state = mState;

        if ((dirtyFlags & 0x3L) != 0) {

                // state != null
                stateJavaLangObjectNull = (state) != (null);

                    // With a null state both values stay false, so both check boxes end up
                    // unchecked.
                    if (stateJavaLangObjectNull) {
                        // read state.priorityOnly
                        priorityOnly = state.priorityOnly;
                        // read state.restoreOnExit
                        restoreOnExit = state.restoreOnExit;
                    }
        }
        if ((0x3L & dirtyFlags) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, priorityOnly);
            CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, restoreOnExit);
        }
        // Listeners are attached only on full invalidation.
        if ((0x2L & dirtyFlags) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, null, firstCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, null, secondCheckListener);
        }
    }
}
