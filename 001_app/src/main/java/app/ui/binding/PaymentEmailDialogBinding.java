/*
 * Drives a payment address dialog from a PasswordInputDialog.InputModel. The two radio buttons
 * send their check changes through CheckedChangeListener instances back into
 * _internalCallbackOnCheckedChanged, which calls the model. The address field is bound both ways
 * to the model's observable text. setModel and changes to text set bits in dirtyFlags and request
 * a rebind. executeBindings applies the pending bits once and clears them.
 */
package app.ui.binding;

import app.binding.callback.CheckedChangeListener;
import app.dialog.PasswordInputDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds InputModel: the first radio button (pick an account) hands its check to
 * scheduleDismiss, the second (type an address) to focusInput, and the address field is
 * two-way on text.
 */
public class PaymentEmailDialogBinding extends InputDialogBinding implements CheckedChangeListener.CheckedChangeHandler {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final RadioButton accountButton;
    @NonNull
    public final RadioButton emailButton;
    @NonNull
    public final EditText emailInput;
    // listeners
    @Nullable
    public final CompoundButton.OnCheckedChangeListener accountButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener emailButtonListener;
    /**
     * Copies the typed address into model.text.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(emailInput);
            PasswordInputDialog.InputModel model = PaymentEmailDialogBinding.this.model;
            if (model != null) {
                if (model.text != null) {
                    // text is observable, so this set() reaches the slot 0 registration and marks
                    // 0x1. The next pass writes the same string back into emailInput, and the
                    // adapter's setText leaves the view alone when its content already matches.
                    model.text.set(value);
                }
            }
        }
    };
    /**
     * Bits: 0x1 text, 0x2 model, 0x4 full rebind.
     */
    public long dirtyFlags = -1;

    public PaymentEmailDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PaymentEmailDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 1 observable slots: 0 text.
        super(bindingComponent, root, 1);
        this.scrollView = (ScrollView) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to find this view.
        this.scrollView.setTag(null);
        this.accountButton = (RadioButton) bindings[1];
        this.accountButton.setTag(null);
        this.emailButton = (RadioButton) bindings[2];
        this.emailButton.setTag(null);
        this.emailInput = (EditText) bindings[3];
        this.emailInput.setTag(null);
        setRootTag(root);
        // listeners
        this.accountButtonListener = new CheckedChangeListener(this, 1);
        this.emailButtonListener = new CheckedChangeListener(this, 2);
        // This comes after the listeners are created, because the first pass, flagged 0x4,
        // attaches them to the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This drops any other pending bits. The 0x4 bit alone makes executeBindings redo
            // everything.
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
        // Id 1 is the model variable; any other id changes nothing.
        if (1 == variableId) {
            setModel((PasswordInputDialog.InputModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable PasswordInputDialog.InputModel model) {
        this.model = model;
        // dirtyFlags is locked because observable changes can arrive off the thread that runs
        // executeBindings.
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Id 1 matches the id setVariable uses for model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; fieldId 0 means the whole
        // observable changed.
        switch (localFieldId) {
            case 0:
                return onTextChange(fieldId);
        }
        return false;
    }

    /**
     * Slot 0 is always text, so a change only marks 0x1. Sub-property ids other than 0 return
     * false.
     */
    public final boolean onTextChange(int fieldId) {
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
        // Takes a snapshot and clears the flags under the lock, so a change during the pass
        // schedules another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PasswordInputDialog.InputModel model = this.model;
        String textValue = null;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> textField = model != null ? model.text : null;
            // Re-points slot 0 at the current model's text, or clears it when model or text is
            // null. Registering before the read means edits to a newly set model's text still
            // arrive.
            updateRegistration(0, textField);
            if (textField != null) {
                textValue = textField.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model or a null text field, textValue stays null and the field is set to
            // null text.
            TextViewBindingAdapter.setText(this.emailInput, textValue);
        }
        // The checked-change listeners and the text watcher are attached only on the 0x4 pass. A
        // later setModel keeps the ones already in place.
        if ((dirtyFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.accountButton, (CompoundButton.OnCheckedChangeListener) this.accountButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.emailButton, (CompoundButton.OnCheckedChangeListener) this.emailButtonListener, (InverseBindingListener) null);
            TextViewBindingAdapter.setTextWatcher(this.emailInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.textListener);
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        PasswordInputDialog.InputModel model = this.model;
        // Events that arrive while no model is set are dropped.
        if (model == null) {
            return;
        }
        // Each button sends both true and false, because its listener fires on every change of its
        // checked state. Ids other than 1 and 2 do nothing.
        switch (sourceId) {
            case 1:
                model.scheduleDismiss(checked);
                break;
            case 2:
                model.focusInput(checked);
                break;
        }
    }
}
