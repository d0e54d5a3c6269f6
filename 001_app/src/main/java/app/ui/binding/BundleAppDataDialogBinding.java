/*
 * Keeps one check box and a RestoreOptions object in step. setOptions stores the object, sets a
 * dirty bit and requests a rebind. executeBindings then copies restoreOnStart into the box and, on
 * a full pass, attaches an inverse listener that writes later clicks back into the same object.
 * Nothing observable is registered, so the local field count is 0 and onFieldChange always returns
 * false.
 */
package app.ui.binding;

import app.clone.dialog.RestoreDataDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

/**
 * Binds options.restoreOnStart to one checkbox, two-way. The field is plain, so the box is
 * set only when options are set or on a full rebind.
 */
public class BundleAppDataDialogBinding extends RestoreDataBinding {
    /**
     * Both tables are null because nothing is included and both views are found through their
     * binding tags.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox restoreOnStartCheckBox;
    /**
     * Writes the box into options.restoreOnStart.
     */
    public InverseBindingListener restoreOnStartListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = restoreOnStartCheckBox.isChecked();
            RestoreDataDialog.RestoreOptions options = BundleAppDataDialogBinding.this.options;
            // Clicks made while options is null are not stored anywhere.
            if (options != null) {
                options.restoreOnStart = value;
            }
        }
    };
    /**
     * Bits: 0x1 options, 0x2 full rebind.
     */
    public long dirtyFlags = -1;

    public BundleAppDataDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private BundleAppDataDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.restoreOnStartCheckBox = (CheckBox) bindings[1];
        this.restoreOnStartCheckBox.setTag(null);
        setRootTag(root);
        // dirtyFlags starts at -1. This call narrows it to the full-rebind bit 0x2 and queues the
        // first pass, which sets the box and attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        // Id 1 is the options variable; any other id changes nothing.
        if (1 == variableId) {
            setOptions((RestoreDataDialog.RestoreOptions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Or-ing 0x1 keeps any pending full rebind. 0x1 alone resets the box but does not reattach the
     * listener.
     */
    @Override
    public void setOptions(@Nullable RestoreDataDialog.RestoreOptions options) {
        this.options = options;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and zeroed together under the lock, so a bit set during the pass schedules
        // another pass instead of being dropped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RestoreDataDialog.RestoreOptions options = this.options;
        // Null options read as unchecked.
        boolean restoreOnStart = options != null ? options.restoreOnStart : false;
        // Mask 0x3 covers setOptions and a full pass. Example: setOptions with restoreOnStart true
        // leaves only 0x1, so the box is checked and the listener block below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.restoreOnStartCheckBox, restoreOnStart);
        }
        // On the first pass the box is set before the listener is attached, so the initial value
        // is not written back.
        if ((dirtyFlags & 0x2L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.restoreOnStartCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.restoreOnStartListener);
        }
    }
}
