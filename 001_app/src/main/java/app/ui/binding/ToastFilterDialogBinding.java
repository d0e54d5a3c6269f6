/*
 * Keeps a checkbox and a text field in step with a ToastFilterState. The checkbox follows the
 * observable blockAllToasts through slot 0, so a change there marks bit 0x1, and a rebind redraws
 * the box and the field's enabled state. The filter text is a plain field, rewritten only after
 * setState or invalidateAll. User edits flow back through the two inverse listeners, which are
 * attached once during the first full rebind.
 */
package app.ui.binding;

import app.clone.dialog.ToastFilterDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds ToastFilterState: the checkbox to the observable blockAllToasts and the text field to
 * the plain filter, both two-way. The field is disabled while all toasts are blocked.
 */
public class ToastFilterDialogBinding extends ToastFilterBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox blockAllCheckBox;
    @NonNull
    public final EditText filterInput;
    /**
     * Writes the box into state.blockAllToasts; skipped while that field is null.
     */
    public InverseBindingListener blockAllListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = blockAllCheckBox.isChecked();
            ToastFilterDialog.ToastFilterState state = ToastFilterDialogBinding.this.state;
            // A null state drops the click as well.
            if (state != null) {
                if (state.blockAllToasts != null) {
                    // Example: checking the box sets true, and the observable reports slot 0 with
                    // fieldId 0. onBlockAllToastsChange then sets 0x1, and the next rebind
                    // disables filterInput.
                    state.blockAllToasts.set(value);
                }
            }
        }
    };
    /**
     * Copies the typed text into state.filter.
     */
    public InverseBindingListener filterListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(filterInput);
            ToastFilterDialog.ToastFilterState state = ToastFilterDialogBinding.this.state;
            if (state != null) {
                // Nothing is notified here, since filter is a plain field, so no rebind writes
                // back over the text just typed.
                state.filter = value;
            }
        }
    };
    /**
     * Bits: 0x1 blockAllToasts, 0x2 state, 0x4 full rebind.
     */
    public long dirtyFlags = -1;

    public ToastFilterDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ToastFilterDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 1 observable slots: 0 blockAllToasts.
        super(bindingComponent, root, 1);
        this.scrollView = (ScrollView) bindings[0];
        // Each setTag(null) removes the binding_N marker that mapBindings matched on.
        this.scrollView.setTag(null);
        this.blockAllCheckBox = (CheckBox) bindings[1];
        this.blockAllCheckBox.setTag(null);
        this.filterInput = (EditText) bindings[2];
        this.filterInput.setTag(null);
        setRootTag(root);
        // Queues the first full bind, which fills the views and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x4, so this one bit redoes the whole bind.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            // A value of another type makes the cast throw ClassCastException.
            setState((ToastFilterDialog.ToastFilterState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable ToastFilterDialog.ToastFilterState state) {
        this.state = state;
        synchronized (this) {
            // Bit 0x2 reloads everything from the new state but leaves the listeners already
            // attached.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; fieldId 0 means the whole
        // observable changed.
        switch (localFieldId) {
            case 0:
                return onBlockAllToastsChange(fieldId);
        }
        return false;
    }

    public final boolean onBlockAllToastsChange(int fieldId) {
        // Only fieldId 0 marks the box dirty; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing under the lock lets changes made during this pass set bits for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ToastFilterDialog.ToastFilterState state = this.state;
        // False is the fallback when there is no state or no observable, which leaves the box
        // unchecked and the filter enabled.
        boolean blockAllToastsValue = false;
        String filter = state != null ? state.filter : null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableBoolean blockAllToastsField = state != null ? state.blockAllToasts : null;
            // Re-targets slot 0 at the current state's observable, so after setState only the new
            // state's changes reach onBlockAllToastsChange.
            updateRegistration(0, blockAllToastsField);
            if (blockAllToastsField != null) {
                blockAllToastsValue = blockAllToastsField.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.blockAllCheckBox, blockAllToastsValue);
            // Filtering only matters while not everything is blocked.
            this.filterInput.setEnabled(!blockAllToastsValue);
        }
        // Example: a box change alone leaves 0x1, and 0x1 & 0x6 is 0, so the filter text is left
        // as typed.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.filterInput, filter);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Clicks reach blockAllListener through this call with a null plain listener. It runs
            // only on a full rebind, so the box is registered once.
            CompoundButtonBindingAdapter.setListeners(this.blockAllCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.blockAllListener);
            TextViewBindingAdapter.setTextWatcher(this.filterInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.filterListener);
        }
    }
}
