/*
 * Keeps a DurationValue and a two-view form in step both ways: the text field shows the state's
 * value and the spinner shows its unit index, and user edits are written back through two inverse
 * listeners. setState and setVariable register the state for change callbacks, mark it dirty and
 * schedule a rebind. onFieldChange and onStateFieldChanged turn those callbacks into bits of
 * mDirtyFlags. executeBindings later reads and clears those bits to decide which views to refresh,
 * and every access to that shared flag word happens inside a synchronized block.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.dialog.DurationSettingDialog.DurationValue;

public class SearchFormBinding extends DurationDialogBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final AppCompatSpinner spinner;
    /**
     * Copies the field's text into the state's value without notifying, so an edit does not rebind
     * the field it came from; with no state set the text is dropped.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String valueRevert = TextViewBindingAdapter.getTextString(SearchFormBinding.this.nameInput);
            DurationValue state = SearchFormBinding.this.state;
            boolean stateNotNull = state != null;
            if(stateNotNull) {
                DurationValue durationValue = state;
                durationValue.value = valueRevert;
            }
        }
    };
    /**
     * Writes the selected position into the state's unit, then calls notifyChange on the state.
     */
    public InverseBindingListener spinnerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int revertedValue = SearchFormBinding.this.spinner.getSelectedItemPosition();
            DurationValue state = SearchFormBinding.this.state;
            boolean stateNotNull = state != null;
            if(stateNotNull){
                DurationValue durationValue = state;
                durationValue.unit = revertedValue;
                durationValue.notifyChange();
            }
        }
    };
    /**
     * Dirty bits: 1 means the state was replaced or reported field 0, 2 means it reported field 2,
     * and 4 means a full rebind; the constructor's invalidateAll narrows the initial all-ones
     * value to 4.
     */
    public long mDirtyFlags = -1L;

    public SearchFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.scrollView = (ScrollView)bindings[0];
        this.scrollView.setTag((Object)null);
        this.nameInput = (EditText)bindings[1];
        this.nameInput.setTag((Object)null);
        this.spinner = (AppCompatSpinner)bindings[2];
        this.spinner.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setState(@Nullable DurationValue state) {
        // Registering under local id 0 makes onFieldChange route this object's callbacks to
        // onStateFieldChanged.
        this.updateRegistration(0, state);
        this.state = state;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Id 1 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Field 0 sets bit 1, which rebinds both views; field 2 sets bit 2, which only resets the
     * spinner; any other id is reported as unhandled.
     */
    public final boolean onStateFieldChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else if (fieldId == 2) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long flags;
        // Taking and clearing the flags under the lock means a change arriving during the bind
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int unitIndex = 0;
        String value = null;
        DurationValue state = this.state;
        // Mask 7 covers every dirty bit and drives the spinner, while the text needs bit 1 or 4
        // (mask 5); for example, flags 2 refreshes the unit but leaves value null and skips
        // setText.
        long flags2 = flags & 7L;
        boolean flag2 = flags2 != 0L;
        if (flag2) {
            if (state != null) {
                unitIndex = state.unit;
            }

            if ((flags & 5L) != 0L && state != null) {
                value = state.value;
            }
        }

        if ((flags & 5L) != 0L) {
            TextViewBindingAdapter.setText(this.nameInput, value);
        }

        // Bit 4 only comes from invalidateAll, so the listeners are attached on full rebinds
        // rather than on every state change.
        if ((flags & 4L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.nameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.textListener);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinner, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, this.spinnerListener);
        }

        if (flag2) {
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
            this.mDirtyFlags = 4L;
        }

        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onStateFieldChanged(fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.setState((DurationValue)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

}
