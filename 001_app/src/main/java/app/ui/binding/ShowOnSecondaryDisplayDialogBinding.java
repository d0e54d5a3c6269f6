/*
 * Keeps three views in step with SecondaryDisplayState in both directions. showOnSecondary and
 * activitiesNames are observables, registered in slots 0 and 1 on each pass, so changes to them
 * set bits 0x1 and 0x2 and trigger a rebind. monitorActivities is a plain boolean and is read only
 * when the viewModel bit or the full-rebind bit is set. Each executeBindings pass takes and clears
 * the bits, then updates only the views whose masks match. The three inverse listeners are
 * attached once, on the full-rebind pass.
 */
package app.ui.binding;

import app.clone.dialog.SecondaryDisplayDialogBuilder;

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
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds SecondaryDisplayState, all two-way: the first box to showOnSecondary, the activities
 * field to activitiesNames (usable only while showing on the secondary display) and the
 * second box to the plain monitorActivities.
 */
public class ShowOnSecondaryDisplayDialogBinding extends SecondaryDisplayBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox showCheckBox;
    @NonNull
    public final CheckBox monitorCheckBox;
    /**
     * Writes the first box into viewModel.showOnSecondary.
     */
    public InverseBindingListener showListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = showCheckBox.isChecked();
            // The field is read when the box changes, so after setViewModel(null) a click writes
            // nothing.
            SecondaryDisplayDialogBuilder.SecondaryDisplayState viewModel = ShowOnSecondaryDisplayDialogBinding.this.viewModel;
            if (viewModel != null) {
                if (viewModel.showOnSecondary != null) {
                    // The write fires the observable, so slot 0 reports and the next pass
                    // re-checks the box and sets whether activities is enabled.
                    viewModel.showOnSecondary.set(value);
                }
            }
        }
    };
    /**
     * Copies the typed names into viewModel.activitiesNames.
     */
    public InverseBindingListener activitiesListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(activities);
            SecondaryDisplayDialogBuilder.SecondaryDisplayState viewModel = ShowOnSecondaryDisplayDialogBinding.this.viewModel;
            if (viewModel != null) {
                if (viewModel.activitiesNames != null) {
                    viewModel.activitiesNames.set(value);
                }
            }
        }
    };
    /**
     * Writes the second box into viewModel.monitorActivities.
     */
    public InverseBindingListener monitorListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = monitorCheckBox.isChecked();
            SecondaryDisplayDialogBuilder.SecondaryDisplayState viewModel = ShowOnSecondaryDisplayDialogBinding.this.viewModel;
            if (viewModel != null) {
                // A plain field: nothing is notified, and the box is redrawn from it only on a new
                // viewModel or a full rebind.
                viewModel.monitorActivities = value;
            }
        }
    };
    /**
     * Bits: 0x1 showOnSecondary, 0x2 activitiesNames, 0x4 viewModel, 0x8 full rebind.
     */
    public long dirtyFlags = -1;

    public ShowOnSecondaryDisplayDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ShowOnSecondaryDisplayDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 2 observable slots: 0 showOnSecondary, 1 activitiesNames.
        super(bindingComponent, root, 2,
                (EditText) bindings[2]);
        // bindings[2] went to super as activities, so only indices 0, 1 and 3 are assigned here.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.showCheckBox = (CheckBox) bindings[1];
        this.showCheckBox.setTag(null);
        // The field was already stored by the SecondaryDisplayBinding constructor, so only its
        // binding tag is cleared here.
        this.activities.setTag(null);
        this.monitorCheckBox = (CheckBox) bindings[3];
        this.monitorCheckBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment to 0x8, which is part of every mask below, so one full pass redoes
            // all views and listeners.
            dirtyFlags = 0x8L;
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
        // Id 1 is the viewModel variable; any other id changes nothing.
        if (1 == variableId) {
            setViewModel((SecondaryDisplayDialogBuilder.SecondaryDisplayState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SecondaryDisplayDialogBuilder.SecondaryDisplayState viewModel) {
        // The field is assigned before 0x4 is set, so the pass re-registers both slots on the new
        // object's observables.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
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
                return onShowOnSecondaryChange(fieldId);
            case 1:
                return onActivitiesNamesChange(fieldId);
        }
        return false;
    }

    public final boolean onShowOnSecondaryChange(int fieldId) {
        // Only fieldId 0 marks bit 0x1; any other id returns false and asks for no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onActivitiesNamesChange(int fieldId) {
        // Same rule for slot 1: fieldId 0 sets 0x2 and a true return asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SecondaryDisplayDialogBuilder.SecondaryDisplayState viewModel = this.viewModel;
        // These defaults apply only in passes where their observable is also read, so a skipped
        // block never pushes false or null onto a view.
        boolean showOnSecondaryValue = false;
        String activitiesNamesValue = null;
        boolean monitorActivities = viewModel != null ? viewModel.monitorActivities : false;
        // 0xd = 0x1 | 0x4 | 0x8: showOnSecondary changed, a new viewModel, or a full rebind.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableBoolean showOnSecondaryField = viewModel != null ? viewModel.showOnSecondary : null;
            // Re-pointing slot 0 drops the listener on an old viewModel's observable; a null field
            // just unregisters it.
            updateRegistration(0, showOnSecondaryField);
            if (showOnSecondaryField != null) {
                showOnSecondaryValue = showOnSecondaryField.get();
            }
        }
        // 0xe = 0x2 | 0x4 | 0x8. Example: flags 0x2 pass 0xe but not 0xd, so only the activities
        // text is rewritten and the check box is left as it is.
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> activitiesNamesField = viewModel != null ? viewModel.activitiesNames : null;
            updateRegistration(1, activitiesNamesField);
            if (activitiesNamesField != null) {
                activitiesNamesValue = activitiesNamesField.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.showCheckBox, showOnSecondaryValue);
            // With no viewModel or no showOnSecondary observable, the box is unchecked and the
            // activities field is disabled.
            this.activities.setEnabled(showOnSecondaryValue);
        }
        // A null activitiesNames, or no viewModel, clears the text.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.activities, activitiesNamesValue);
        }
        // 0xc = 0x4 | 0x8: monitorActivities has no slot, so only a new viewModel or a full rebind
        // refreshes this box.
        if ((dirtyFlags & 0xcL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.monitorCheckBox, monitorActivities);
        }
        // Listeners are attached only under 0x8, once per invalidateAll; they read viewModel when
        // they fire, so they keep working after it is replaced.
        if ((dirtyFlags & 0x8L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.showCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.showListener);
            TextViewBindingAdapter.setTextWatcher(this.activities, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.activitiesListener);
            CompoundButtonBindingAdapter.setListeners(this.monitorCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.monitorListener);
        }
    }
}
