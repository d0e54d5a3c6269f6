/*
 * Keeps two text fields and a checkbox in step with a form state object, in both directions.
 * executeBindings reads the state's enabled flag and code text and writes them into the views.
 * Three inverse listeners copy user edits back into the same two observables. The enabled flag
 * sets the checkbox and picks which text field shows: the first when it is false, the second when
 * it is true, and both edit the one code value. Pending work is kept as bits in mDirtyFlags, set
 * by setFormState, invalidateAll and the field-change hooks and used up by the next
 * executeBindings pass.
 */
package app.ui.binding;

import app.clone.dialog.FakeCalculatorDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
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

public class FormInputBinding extends FakeCalculatorBinding {

    @NonNull
    public final ScrollView mboundView0;
    @NonNull
    public final EditText mbinding1;
    @NonNull
    public final EditText mbinding2;
    @NonNull
    public final CheckBox mbinding3;
    /**
     * Runs when the first field's text changes and copies it into formState.code; it does nothing
     * when no state or no code field is set. Writing code sets bit 0x2, so the next pass sends the
     * same text to both fields and the hidden one stays current.
     */
    public InverseBindingListener mbinding1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formState.code.get()
            //         is formState.code.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mbinding1);
            // formState
            FakeCalculatorDialog.FakeCalculatorState formState = mformState;
            if (formState != null) {
                // formState.code
                ObservableField<String> formStateCode1 = formState.code;
                if (formStateCode1 != null) {
                    formStateCode1.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same write-back as the first field, so whichever field is visible edits the shared code
     * value.
     */
    public InverseBindingListener mbinding2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formState.code.get()
            //         is formState.code.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mbinding2);
            // formState
            FakeCalculatorDialog.FakeCalculatorState formState = mformState;
            if (formState != null) {
                // formState.code
                ObservableField<String> formStateCode1 = formState.code;
                if (formStateCode1 != null) {
                    formStateCode1.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies the checkbox state into formState.enabled; the change sets bit 0x1 and the next pass
     * swaps which text field is visible.
     */
    public InverseBindingListener mbinding3androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formState.enabled.get()
            //         is formState.enabled.set((boolean) callbackArg_0)
            boolean callbackArg_0 = mbinding3.isChecked();
            // formState
            FakeCalculatorDialog.FakeCalculatorState formState = mformState;
            if (formState != null) {
                // formState.enabled
                ObservableBoolean formStateEnabled1 = formState.enabled;
                if (formStateEnabled1 != null) {
                    formStateEnabled1.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bits: 0x1 enabled changed, 0x2 code changed, 0x4 state object replaced, 0x8 full rebind that
     * also attaches listeners. Every bit is set until the constructor's invalidateAll narrows the
     * value to 0x8.
     */
    public long mDirtyFlags = -1L;

    public FormInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 sizes the base class's observer slots: slot 0 watches enabled and slot 1 watches
        // code.
        super(bindingComponent, root, 2);
        // The four views come back by index; their tags are cleared afterwards and the root is
        // tagged so it maps back to this binding.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mbinding1 = (EditText) bindings[1];
        this.mbinding1.setTag(null);
        this.mbinding2 = (EditText) bindings[2];
        this.mbinding2.setTag(null);
        this.mbinding3 = (CheckBox) bindings[3];
        this.mbinding3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is part of both the 0xd and 0xe masks, so the first pass writes every view
            // and also attaches the listeners.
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
        // Id 1 is the only variable handled; any other id returns false so the caller knows it was
        // not applied.
        if (1 == variableId) {
            setFormState((FakeCalculatorDialog.FakeCalculatorState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replacing the state sets bit 0x4, which is in both masks, so the next pass re-reads enabled
     * and code and moves the observers to the new object's fields. With a null state the pass
     * writes null text, unchecks the box and shows only the first field.
     */
    @Override
    public void setFormState(@Nullable FakeCalculatorDialog.FakeCalculatorState FormState) {
        this.mformState = FormState;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration, and fieldId 0 is what an observable
     * reports when its whole value changes. A true result makes the base class ask for a rebind;
     * other slots or field ids leave the flags alone.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFormStateEnabled(fieldId);
            case 1 :
                return onChangeFormStateCode(fieldId);
        }
        return false;
    }
    public final boolean onChangeFormStateEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFormStateCode(int fieldId) {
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
        // Copy and clear under the lock, so a change that arrives while views are being written
        // sets fresh bits for the following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FakeCalculatorDialog.FakeCalculatorState formState = mformState;
        boolean formStateEnabledGet = false;
        int formStateEnabledViewGoneViewVisible = 0;
        int formStateEnabledViewVisibleViewGone = 0;
        String formStateCodeGet = null;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is enabled (0x1) plus state replaced (0x4) plus full rebind (0x8); a code-only
            // change (0x2) skips this read.
            if ((dirtyFlags & 0xdL) != 0) {
                // read formState.enabled
                ObservableBoolean formStateEnabled = null;
                if (formState != null) {
                    formStateEnabled = formState.enabled;
                }
                // Points slot 0 at the current enabled field, or drops it when there is none, so
                // later set() calls reach onFieldChange.
                updateRegistration(0, formStateEnabled);

                // read formState.enabled.get()
                if (formStateEnabled != null) {
                    formStateEnabledGet = formStateEnabled.get();
                }
                if (formStateEnabledGet) {
                        dirtyFlags |= 0x20L | 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L | 0x40L;
                }

                // read formState.enabled.get() ? View.GONE : View.VISIBLE
                formStateEnabledViewGoneViewVisible = formStateEnabledGet ? View.GONE : View.VISIBLE;
                // read formState.enabled.get() ? View.VISIBLE : View.GONE
                formStateEnabledViewVisibleViewGone = formStateEnabledGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                // read formState.code
                ObservableField<String> formStateCode = null;
                if (formState != null) {
                    formStateCode = formState.code;
                }
                updateRegistration(1, formStateCode);

                // read formState.code.get()
                if (formStateCode != null) {
                    formStateCodeGet = formStateCode.get();
                }
            }
        }
        // Example: typing sets only 0x2, so this block runs while the visibility block below is
        // skipped and the default false in formStateEnabledGet goes unused.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mbinding1, formStateCodeGet);
            TextViewBindingAdapter.setText(this.mbinding2, formStateCodeGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mbinding1.setVisibility(formStateEnabledViewGoneViewVisible);
            this.mbinding2.setVisibility(formStateEnabledViewVisibleViewGone);
            CompoundButtonBindingAdapter.setChecked(this.mbinding3, formStateEnabledGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The watchers are added after the text is set above, so the first pass's setText does
            // not echo back into code.
            TextViewBindingAdapter.setTextWatcher(this.mbinding1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mbinding1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mbinding2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mbinding2androidTextAttrChanged);
            // The null first argument means only the inverse listener is attached to the checkbox.
            CompoundButtonBindingAdapter.setListeners(this.mbinding3, null, mbinding3androidCheckedAttrChanged);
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
