/*
 * Links a scheme-editing form to a state object holding two observable strings, schemeInput and
 * schemePreview. schemeInput is bound both ways to the edit field mbinding2, and schemePreview
 * both ways to mbinding1. mboundView3 is made INVISIBLE, keeping its space, whenever the preview
 * is null or empty. Edits flow back through two inverse listeners, value changes arrive through
 * onFieldChange as dirty bits, and executeBindings turns the gathered bits into view updates.
 */
package app.ui.binding;

import app.clone.dialog.BrowserSchemeDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TextFieldBinding2 extends BrowserSchemeBinding {

    @NonNull
    public final ScrollView mboundView0;
    @NonNull
    public final EditText mbinding2;
    @NonNull
    public final TextView mboundView3;
    /**
     * Copies mbinding1's text into schemePreview when both the state and the field exist; this
     * sets bit 0x2, so mboundView3's visibility is re-evaluated too.
     */
    public InverseBindingListener mbinding1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formState.schemePreview.get()
            //         is formState.schemePreview.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mbinding1);
            // formState
            BrowserSchemeDialog.SchemeState formState = mformState;
            if (formState != null) {
                // formState.schemePreview
                ObservableField<String> formStateSchemePreview = formState.schemePreview;
                if (formStateSchemePreview != null) {
                    formStateSchemePreview.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies mbinding2's text into schemeInput, which comes back as bit 0x1 through the observer
     * in slot 0.
     */
    public InverseBindingListener mbinding2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formState.schemeInput.get()
            //         is formState.schemeInput.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mbinding2);
            // formState
            BrowserSchemeDialog.SchemeState formState = mformState;
            if (formState != null) {
                // formState.schemeInput
                ObservableField<String> formStateSchemeInput = formState.schemeInput;
                if (formStateSchemeInput != null) {
                    formStateSchemeInput.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bits: 0x1 schemeInput changed, 0x2 schemePreview changed, 0x4 state replaced, 0x8 full
     * rebind with listener setup; every bit stays set until the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public TextFieldBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TextFieldBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: 0 for schemeInput and 1 for schemePreview. The view at index 3 goes
        // to the base class.
        super(bindingComponent, root, 2
            , (TextView) bindings[3]);
        this.mbinding1.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Field names do not follow array indexes here: mbinding2 is index 1 and mboundView3 is
        // index 2.
        this.mbinding2 = (EditText) bindings[1];
        this.mbinding2.setTag(null);
        this.mboundView3 = (TextView) bindings[2];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted; other ids return false.
        if (1 == variableId) {
            setFormState((BrowserSchemeDialog.SchemeState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x4 is in both the 0xd and 0xe masks, so the next pass re-reads both strings and moves
     * slots 0 and 1 to the new object's fields. A null state writes null text to both fields and
     * makes mboundView3 INVISIBLE.
     */
    @Override
    public void setFormState(@Nullable BrowserSchemeDialog.SchemeState FormState) {
        this.mformState = FormState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Slot 0 leads to schemeInput and slot 1 to schemePreview; only fieldId 0, a whole-value
     * change, sets a bit and returns true.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFormStateSchemeInput(fieldId);
            case 1 :
                return onChangeFormStateSchemePreview(fieldId);
        }
        return false;
    }
    public final boolean onChangeFormStateSchemeInput(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFormStateSchemePreview(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps bits set during this pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BrowserSchemeDialog.SchemeState formState = mformState;
        int formStateSchemePreviewEmptyViewInvisibleViewVisible = 0;
        String formStateSchemeInputGet = null;
        boolean formStateSchemePreviewNull = false;
        String formStateSchemePreviewGet = null;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is the input bit 0x1 plus 0x4 and 0x8, so a change to the preview alone skips
            // re-reading the input.
            if ((dirtyFlags & 0xdL) != 0) {
                // read formState.schemeInput
                ObservableField<String> formStateSchemeInput = null;
                if (formState != null) {
                    formStateSchemeInput = formState.schemeInput;
                }
                updateRegistration(0, formStateSchemeInput);

                // read formState.schemeInput.get()
                if (formStateSchemeInput != null) {
                    formStateSchemeInputGet = formStateSchemeInput.get();
                }
            }
            // 0xe is the preview bit 0x2 plus 0x4 and 0x8.
            if ((dirtyFlags & 0xeL) != 0) {
                // read formState.schemePreview
                ObservableField<String> formStateSchemePreview = null;
                if (formState != null) {
                    formStateSchemePreview = formState.schemePreview;
                }
                updateRegistration(1, formStateSchemePreview);

                // read formState.schemePreview.get()
                if (formStateSchemePreview != null) {
                    formStateSchemePreviewGet = formStateSchemePreview.get();
                }

                // read formState.schemePreview.get() == null
                formStateSchemePreviewNull = (formStateSchemePreviewGet) == (null);
                // Bit 0x40 marks a non-null preview, so the emptiness test below measures only a
                // real string.
                if (formStateSchemePreviewNull) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        // read formState.schemePreview.get().isEmpty()
        boolean formStateSchemePreviewEmpty = (dirtyFlags & 0x40L) != 0
                && (formStateSchemePreviewGet != null ? formStateSchemePreviewGet.length() : 0) == 0;
        if ((dirtyFlags & 0xeL) != 0) {
            // a missing preview counts as empty
            if (formStateSchemePreviewNull) {
                formStateSchemePreviewEmpty = true;
            }
            if (formStateSchemePreviewEmpty) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
            // Otherwise the value stays 0, which equals View.VISIBLE.
            if (formStateSchemePreviewEmpty) {
                formStateSchemePreviewEmptyViewInvisibleViewVisible = View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mbinding1, formStateSchemePreviewGet);
            this.mboundView3.setVisibility(formStateSchemePreviewEmptyViewInvisibleViewVisible);
        }
        // Watchers are attached only on full rebinds, not on every pass.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mbinding1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mbinding1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mbinding2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mbinding2androidTextAttrChanged);
        }
        // Unlike the preview text, this runs after the watchers are attached. On the first pass,
        // if the field's text differs, setText fires mbinding2androidTextAttrChanged and the same
        // value is written back into schemeInput.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mbinding2, formStateSchemeInputGet);
        }
    }

    /**
     * With no includes and no id map, mapBindings locates every bound view through its binding
     * tag.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

}
