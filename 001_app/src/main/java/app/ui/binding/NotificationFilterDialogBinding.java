/*
 * Keeps the notifications dialog's two checkboxes and filter field in step with a
 * NotificationsState in both directions. setState and changes to the one observable field set bits
 * in dirtyFlags and ask for a rebind. executeBindings then clears the bits and pushes only the
 * matching values to the views. The three InverseBindingListeners carry user edits back into the
 * state. They are attached once, on the first pass after invalidateAll.
 */
package app.ui.binding;

import app.clone.dialog.NotificationsDialog;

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
 * Binds NotificationsState, all two-way: the first checkbox to the observable
 * blockAllNotifications, the second to allowWhenRunning and the text field to
 * notificationFilter. The field is disabled while all notifications are blocked.
 */
public class NotificationFilterDialogBinding extends NotificationsBinding {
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
    public final CheckBox allowWhenRunningCheckBox;
    @NonNull
    public final EditText filterInput;
    /**
     * Writes the box into state.blockAllNotifications; skipped while that field is null.
     */
    public InverseBindingListener blockAllListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = blockAllCheckBox.isChecked();
            NotificationsDialog.NotificationsState state = NotificationFilterDialogBinding.this.state;
            if (state != null) {
                // blockAllNotifications is observable, so set() also reaches the registration made
                // in executeBindings. That marks 0x1, and the next pass re-checks the box and
                // re-enables or disables the filter field.
                if (state.blockAllNotifications != null) {
                    state.blockAllNotifications.set(value);
                }
            }
        }
    };
    /**
     * Copies the typed text into state.notificationFilter.
     */
    public InverseBindingListener filterListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(filterInput);
            NotificationsDialog.NotificationsState state = NotificationFilterDialogBinding.this.state;
            if (state != null) {
                // notificationFilter is a plain field, so writing it notifies nobody. The text
                // field is only written back from it on setState or invalidateAll.
                state.notificationFilter = value;
            }
        }
    };
    /**
     * Writes the box into state.allowWhenRunning.
     */
    public InverseBindingListener allowWhenRunningListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = allowWhenRunningCheckBox.isChecked();
            NotificationsDialog.NotificationsState state = NotificationFilterDialogBinding.this.state;
            if (state != null) {
                // allowWhenRunning is also plain, so a change made elsewhere reaches the second
                // box only through setState or invalidateAll.
                state.allowWhenRunning = value;
            }
        }
    };
    /**
     * Bits: 0x1 blockAllNotifications, 0x2 state, 0x4 full rebind.
     */
    public long dirtyFlags = -1;

    public NotificationFilterDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NotificationFilterDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 1 observable slots: 0 blockAllNotifications.
        super(bindingComponent, root, 1);
        this.scrollView = (ScrollView) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to find this view.
        this.scrollView.setTag(null);
        this.blockAllCheckBox = (CheckBox) bindings[1];
        this.blockAllCheckBox.setTag(null);
        this.allowWhenRunningCheckBox = (CheckBox) bindings[2];
        this.allowWhenRunningCheckBox.setTag(null);
        this.filterInput = (EditText) bindings[3];
        this.filterInput.setTag(null);
        setRootTag(root);
        // Leaves only the 0x4 bit set and schedules the first executeBindings, which is where the
        // listeners get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is locked because observable changes can arrive off the thread that runs
        // executeBindings.
        synchronized (this) {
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
            setState((NotificationsDialog.NotificationsState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable NotificationsDialog.NotificationsState state) {
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Id 1 is the same id setVariable uses for state, so observers of this binding hear that
        // state changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; fieldId 0 means the whole
        // observable changed.
        switch (localFieldId) {
            case 0:
                return onBlockAllNotificationsChange(fieldId);
        }
        return false;
    }

    /**
     * Slot 0 is always blockAllNotifications, so this only marks 0x1. Sub-property ids other than
     * 0 are ignored and return false.
     */
    public final boolean onBlockAllNotificationsChange(int fieldId) {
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
        // Takes a snapshot and clears the flags under the lock. Any change that comes in during
        // the pass sets fresh bits and gets a pass of its own.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NotificationsDialog.NotificationsState state = this.state;
        boolean blockAllNotificationsValue = false;
        String notificationFilter = state != null ? state.notificationFilter : null;
        boolean allowWhenRunning = state != null ? state.allowWhenRunning : false;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableBoolean blockAllNotificationsField = state != null ? state.blockAllNotifications : null;
            // Moves slot 0 onto the current state's observable, or clears it when state or the
            // field is null. It runs before the read, so later set() calls on the new field reach
            // onFieldChange.
            updateRegistration(0, blockAllNotificationsField);
            if (blockAllNotificationsField != null) {
                blockAllNotificationsValue = blockAllNotificationsField.get();
            }
        }
        // Mask 0x7 takes every bit, so a toggle from any source refreshes the box and the field's
        // enabled state. With a null state both fall back to unchecked and enabled.
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.blockAllCheckBox, blockAllNotificationsValue);
            // Filtering only matters while not everything is blocked.
            this.filterInput.setEnabled(!blockAllNotificationsValue);
        }
        // Mask 0x6 leaves out 0x1. For example, checking the block-all box sets only 0x1, so the
        // pass does not rewrite the filter text or the second box.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.filterInput, notificationFilter);
            CompoundButtonBindingAdapter.setChecked(this.allowWhenRunningCheckBox, allowWhenRunning);
        }
        // Runs only on the 0x4 pass, so the listeners are set once and a later setState does not
        // re-attach them.
        if ((dirtyFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.blockAllCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.blockAllListener);
            TextViewBindingAdapter.setTextWatcher(this.filterInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.filterListener);
            CompoundButtonBindingAdapter.setListeners(this.allowWhenRunningCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.allowWhenRunningListener);
        }
    }
}
