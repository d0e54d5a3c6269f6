/*
 * Keeps two check boxes in step with the ignoreCrashes and showCrashMessages observables of an
 * IgnoreCrashesState, in both directions. A call to setData, or a change in either observable,
 * sets a bit in dirtyFlags and asks for a rebind. executeBindings then takes and clears those bits
 * under the lock and re-reads only the parts the bits cover. User clicks go the other way through
 * two inverse listeners, which write the checked state back into the observables, and those
 * observables in turn mark the binding dirty.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.clone.dialog.IgnoreCrashesDialog.IgnoreCrashesState;

public class CheckboxPairBinding extends CheckboxPairBindingBase {
    @Nullable
    public static final IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = null;

    // views
    @NonNull
    public final CheckBox firstCheckBox;

    @NonNull
    public final CheckBox secondCheckBox;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Runs when the user toggles firstCheckBox and copies its state into ignoreCrashes. If there
     * is no state, or the observable is null, the click is not stored anywhere.
     */
    public InverseBindingListener firstCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = firstCheckBox.isChecked();

            IgnoreCrashesState localData = state;

            boolean hasIgnoreState = false;

            if (localData != null) hasIgnoreState = true;

            // localData is not null
            if (hasIgnoreState) {
                ObservableBoolean ignoreState = localData.ignoreCrashes;

                hasIgnoreState = false;

                if (ignoreState != null) hasIgnoreState = true;

                if (hasIgnoreState) {
                    // ObservableBoolean.set notifies only when the value differs. The resulting
                    // onFieldChange for slot 1 updates whether secondCheckBox is enabled on the
                    // next pass.
                    ignoreState.set(checked);
                }
            }
        }
    };

    /**
     * Mirror of firstCheckListener, for secondCheckBox and showCrashMessages.
     */
    public InverseBindingListener secondCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = secondCheckBox.isChecked();

            IgnoreCrashesState localData = state;

            boolean hasCrashMessagesState = false;

            if (localData != null) hasCrashMessagesState = true;

            // localData is not null
            if (hasCrashMessagesState) {
                ObservableBoolean crashMessagesState = localData.showCrashMessages;

                hasCrashMessagesState = false;

                if (crashMessagesState != null) hasCrashMessagesState = true;

                if (hasCrashMessagesState) {
                    crashMessagesState.set(checked);
                }
            }
        }
    };

    // values
    public long dirtyFlags = -1;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls in executeBindings: 0 is showCrashMessages
        // and 1 is ignoreCrashes. Returning true makes ViewDataBinding schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onSecondBoolChanged(fieldId);

            case 1:
                return onFirstBoolChanged(fieldId);
        }

        return false;
    }

    public final boolean onSecondBoolChanged(int fieldId) {
        // fieldId 0 is the whole-object change that ObservableBoolean.set reports. Any other id is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x01L;
            }

            return true;
        }

        return false;
    }

    public final boolean onFirstBoolChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x02L;
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable) {
        boolean variableSet = true;

        // 1 is the only variable id this binding accepts; any other id returns false.
        if (1 == variableId) {
            setData((IgnoreCrashesState) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setData(@Nullable IgnoreCrashesState state) {
        this.state = state;

        synchronized (this) {
            dirtyFlags |= 0x04L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }

    public CheckboxPairBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // super constructor
        super(bindingComponent, root, 2);

        // Three views: index 0 is the root ScrollView, and 1 and 2 are the check boxes.
        // setTag(null) clears the tags that mapBindings used to find them.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS);

        // find view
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
        synchronized (this) {
            // This assigns the flags rather than OR-ing them. 0x08 on its own falls inside every
            // mask in executeBindings, so all values, registrations and listeners are refreshed.
            dirtyFlags = 0x08L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        // record bindable fields before cleaning Flag
        long localDirtyFlag;

        boolean firstBoolValue = false;

        boolean secondBoolValue = false;

        // The bits are taken and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and gets its own rebind.
        synchronized (this) {
            localDirtyFlag = dirtyFlags;
            dirtyFlags = 0;
        }

        final IgnoreCrashesState localData = state;

        if ((localDirtyFlag & 0x0fL) != 0L) {
            // 0x0d is 0x01|0x04|0x08, so showCrashMessages is re-read when it changed, when the
            // state was replaced, or on a full refresh. With no state, the observable is null,
            // updateRegistration drops the old listener, and the value stays false.
            if ((localDirtyFlag & 0x0dL) != 0L) {
                // read data.showCrashMessages
                ObservableBoolean crashMessagesState = localData != null ? localData.showCrashMessages : null;

                updateRegistration(0, crashMessagesState);

                // read value of data.showCrashMessages
                if (crashMessagesState != null) {
                    secondBoolValue = crashMessagesState.get();
                }
            }

            // 0x0e is 0x02|0x04|0x08. Example: flags of 0x02 alone skip the block above but
            // re-read ignoreCrashes here.
            if ((localDirtyFlag & 0x0eL) != 0L) {
                // read data.ignoreCrashes
                ObservableBoolean ignoreState = localData != null ? localData.ignoreCrashes : null;

                updateRegistration(1, ignoreState);

                // read value of data.ignoreCrashes
                if (ignoreState != null) {
                    firstBoolValue = ignoreState.get();
                }
            }
        }

        if ((localDirtyFlag & 0x0eL) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, firstBoolValue);

            // secondCheckBox can be used only while ignoreCrashes is true. A null state leaves it
            // unchecked and disabled.
            this.secondCheckBox.setEnabled(firstBoolValue);
        }

        // Listeners are attached only on a full refresh, which the constructor triggers.
        if ((localDirtyFlag & 0x08L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, null, firstCheckListener);

            CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, null, secondCheckListener);
        }

        if ((localDirtyFlag & 0x0dL) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, secondBoolValue);
        }
    }
}
