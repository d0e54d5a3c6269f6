/*
 * Keeps the code field and SecretDialerState.code in step in both directions. setState and
 * invalidateAll set bits and request a rebind. Each executeBindings pass re-registers slot 0 on
 * the current state's code observable, so later changes to that observable come back through
 * onFieldChange as bit 0x1. Typed text flows the other way through codeListener into the same
 * observable. The text watcher is attached only on the full-rebind pass.
 */
package app.ui.binding;

import app.clone.dialog.SecretDialerDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds SecretDialerState.code to the code field, two-way.
 */
public class SecretDialerCodeDialogBinding extends ViewDataBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final EditText codeInput;
    /**
     * Declared here rather than in a base class; set it through setState, since direct assignment
     * neither marks a dirty bit nor requests a rebind.
     */
    @Bindable
    public SecretDialerDialog.SecretDialerState state;
    /**
     * Copies the typed code into state.code.
     */
    public InverseBindingListener codeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(codeInput);
            SecretDialerDialog.SecretDialerState state = SecretDialerCodeDialogBinding.this.state;
            if (state != null) {
                // If there is no state, or its code observable is null, the typed text is dropped
                // and nothing records it.
                if (state.code != null) {
                    state.code.set(value);
                }
            }
        }
    };
    /**
     * Bits: 0x1 code, 0x2 state, 0x4 full rebind.
     */
    public long dirtyFlags = -1;

    public SecretDialerCodeDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SecretDialerCodeDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 1 observable slots: 0 code.
        super(bindingComponent, root, 1);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.codeInput = (EditText) bindings[1];
        this.codeInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment to the full-rebind bit; 0x4 alone passes the 0x7 masks, so any bits
            // it overwrites are still covered.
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
            // A wrong object type here fails at the cast with a ClassCastException.
            setState((SecretDialerDialog.SecretDialerState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setState(@Nullable SecretDialerDialog.SecretDialerState state) {
        // The field is assigned before the bit is set, so the rebind reads the new state and
        // re-registers slot 0 on its code observable.
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Property id 1 is the same id that setVariable accepts for state.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; fieldId 0 means the whole
        // observable changed.
        switch (localFieldId) {
            case 0:
                return onCodeChange(fieldId);
        }
        return false;
    }

    public final boolean onCodeChange(int fieldId) {
        // Only fieldId 0 marks the code bit; any other id returns false and asks for no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            // Returning true asks ViewDataBinding to schedule a rebind.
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
        SecretDialerDialog.SecretDialerState state = this.state;
        String codeValue = null;
        // Mask 0x7 covers code, state and full rebind, so any pending change re-reads the
        // observable. Example: typing sets code, slot 0 reports, the flags become 0x1, and 0x1 &
        // 0x7 lets the read go ahead.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> codeField = state != null ? state.code : null;
            // Re-pointing slot 0 drops the listener on a previous state's observable. Passing null
            // just unregisters, so a null state leaves nothing observed.
            updateRegistration(0, codeField);
            if (codeField != null) {
                codeValue = codeField.get();
            }
        }
        // With no state or no code observable, codeValue stays null and the field is cleared.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.codeInput, codeValue);
        }
        // The watcher is attached only under 0x4, once per invalidateAll; a new state reuses it
        // because codeListener reads the state field when it fires.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.codeInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.codeListener);
        }
    }
}
