/*
 * Two-way binds a check box to model.includeThisDevice and an EditText to model.identifiers of a
 * DeviceLockDialog.DeviceLockState. setModel and invalidateAll mark dirtyFlags and request a
 * rebind; executeBindings copies both plain fields into the views and, on a full refresh, attaches
 * checkBoxListener and textListener, which copy user edits back into the model. The fields are not
 * observable, so writes made to the model elsewhere appear only after setModel or invalidateAll.
 */
package app.ui.binding;

import app.clone.dialog.DeviceLockDialog;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public  class TextFieldBinding extends BaseTextFieldBinding  {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.CheckBox checkBox;
    @NonNull
    public final android.widget.EditText textField;
    // Inverse Binding Event Handlers
    public InverseBindingListener checkBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.includeThisDevice
            boolean modelIncludeThisDevice = checkBox.isChecked();
            DeviceLockDialog.DeviceLockState model_ = model;
            // model_ != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model_) != (null);
            if (modelJavaLangObjectNull) {

                // model.includeThisDevice = modelIncludeThisDevice
                model_.includeThisDevice = ((modelIncludeThisDevice) ? (true) : (false));
            }
        }
    };
    /**
     * Runs on each text change once attached through setTextWatcher and stores the current text as
     * a String in model.identifiers; skipped while no model is set.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.identifiers
            String modelIdentifiers = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textField);
            DeviceLockDialog.DeviceLockState model_ = model;
            // model_ != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model_) != (null);
            if (modelJavaLangObjectNull) {

                // model.identifiers = modelIdentifiers
                model_.identifiers = ((modelIdentifiers) != null) ? (modelIdentifiers) : (null);
            }
        }
    };

    /**
     * Bit 0x1 means a new model and 0x2 a full refresh; both reread the fields, but only 0x2
     * attaches the listeners.
     */
    public long dirtyFlags = -1;

    public TextFieldBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots: this binding registers nothing, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.textField = (android.widget.EditText) bindings[2];
        this.textField.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is the model
        if (1 == variableId) {
            setModel((DeviceLockDialog.DeviceLockState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable DeviceLockDialog.DeviceLockState Model) {
        this.model = Model;
        synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean modelIncludeThisDevice = false;
        java.lang.String modelIdentifiers = null;
        DeviceLockDialog.DeviceLockState model = this.model;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no model the box is cleared and the text is set from null.
                if (model != null) {
                    // read model.includeThisDevice
                    modelIncludeThisDevice = model.includeThisDevice;
                    // read model.identifiers
                    modelIdentifiers = model.identifiers;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, modelIncludeThisDevice);
            // TextViewBindingAdapter.setText leaves the EditText alone when its text already
            // matches, so writing back the value just typed does not reset the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textField, modelIdentifiers);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)checkBoxListener);
            // The watcher gets no before, on or after callbacks of its own; only the inverse
            // listener is used.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textListener);
        }
    }

}
