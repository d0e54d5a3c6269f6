/*
 * Keeps an UnlockDialog.PasswordForm and four views in step in both directions. setForm and the
 * per-field handlers only set bits in dirtyFlags under synchronized(this) and request a rebind;
 * executeBindings snapshots and clears the bits, re-reads and re-registers the observables whose
 * bits are set, and pushes values into the two password inputs and the fingerprint box. The text
 * watchers and the checkbox listener send edits back into the form, whose observables then report
 * through onFieldChange. fingerprintAvailable is a plain boolean, so it reaches the view only on
 * setForm or a full rebind.
 */
package app.ui.binding;

import app.dialog.UnlockDialog;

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
 * Binds PasswordForm: both password fields are two-way on password and confirmPassword, and
 * the fingerprint box is two-way on useFingerprint and shown only when fingerprintAvailable.
 */
public class MasterPasswordDialogBinding extends UnlockDialogBinding {
    /**
     * With no includes and no id-only views, mapBindings finds the four views by their binding
     * tags alone.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final EditText passwordInput;
    @NonNull
    public final EditText confirmInput;
    @NonNull
    public final CheckBox fingerprintCheckBox;
    /**
     * Copies the typed password into form.password.
     */
    public InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs after each text change; a null form or null password field drops the edit, so
            // typing before setForm is not kept.
            String value = TextViewBindingAdapter.getTextString(passwordInput);
            UnlockDialog.PasswordForm form = MasterPasswordDialogBinding.this.form;
            if (form != null) {
                if (form.password != null) {
                    form.password.set(value);
                }
            }
        }
    };
    /**
     * Copies the repeated password into form.confirmPassword.
     */
    public InverseBindingListener confirmListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same flow as passwordListener for the second field; the two values are stored
            // separately and nothing here compares them.
            String value = TextViewBindingAdapter.getTextString(confirmInput);
            UnlockDialog.PasswordForm form = MasterPasswordDialogBinding.this.form;
            if (form != null) {
                if (form.confirmPassword != null) {
                    form.confirmPassword.set(value);
                }
            }
        }
    };
    /**
     * Writes the box into form.useFingerprint.
     */
    public InverseBindingListener fingerprintListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Also fires when executeBindings calls setChecked; ObservableBoolean ignores a write
            // of its current value, so no further rebind follows.
            boolean value = fingerprintCheckBox.isChecked();
            UnlockDialog.PasswordForm form = MasterPasswordDialogBinding.this.form;
            if (form != null) {
                if (form.useFingerprint != null) {
                    form.useFingerprint.set(value);
                }
            }
        }
    };
    /**
     * Bits: 0x1 password, 0x2 confirmPassword, 0x4 useFingerprint, 0x8 form, 0x10 full rebind.
     */
    public long dirtyFlags = -1;

    public MasterPasswordDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MasterPasswordDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 3 observable slots: 0 password, 1 confirmPassword, 2 useFingerprint.
        super(bindingComponent, root, 3);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.passwordInput = (EditText) bindings[1];
        this.passwordInput.setTag(null);
        this.confirmInput = (EditText) bindings[2];
        this.confirmInput.setTag(null);
        this.fingerprintCheckBox = (CheckBox) bindings[3];
        this.fingerprintCheckBox.setTag(null);
        // Stores this binding on the root so ViewDataBinding can reach it from the view, then
        // queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, replacing the initial -1: 0x10 sits in every mask of
            // executeBindings, so it alone refreshes all views and attaches the listeners.
            dirtyFlags = 0x10L;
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
        // Id 1 is the form variable; any other id changes nothing.
        if (1 == variableId) {
            // A variable of another type makes this cast throw ClassCastException; null clears the
            // form.
            setForm((UnlockDialog.PasswordForm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setForm(@Nullable UnlockDialog.PasswordForm form) {
        this.form = form;
        synchronized (this) {
            // 0x08 makes the next pass re-read and re-register all three observables of the new
            // form and reapply fingerprintAvailable.
            dirtyFlags |= 0x8L;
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
                return onPasswordChange(fieldId);
            case 1:
                return onConfirmPasswordChange(fieldId);
            case 2:
                return onUseFingerprintChange(fieldId);
        }
        return false;
    }

    /**
     * Slot 0 notified; only fieldId 0, a whole-value change, marks password dirty, and returning
     * true makes ViewDataBinding request a rebind.
     */
    public final boolean onPasswordChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onConfirmPasswordChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onUseFingerprintChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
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
            // Bits are taken and cleared under the lock, so an edit arriving during the pass sets
            // new bits and schedules another pass.
            this.dirtyFlags = 0;
        }
        UnlockDialog.PasswordForm form = this.form;
        String passwordValue = null;
        String confirmPasswordValue = null;
        boolean useFingerprintValue = false;
        // Read on every pass but applied only under mask 0x18; with a null form the box is hidden.
        boolean fingerprintAvailable = form != null ? form.fingerprintAvailable : false;
        // 0x19 = 0x10 full rebind | 0x08 form | 0x01 password; for example flags 0x02, only
        // confirmPassword changed, skips this block and leaves slot 0 registered.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<String> passwordField = form != null ? form.password : null;
            // A null field unregisters the observable held in slot 0, so a replaced form stops
            // driving this binding.
            updateRegistration(0, passwordField);
            if (passwordField != null) {
                passwordValue = passwordField.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableField<String> confirmPasswordField = form != null ? form.confirmPassword : null;
            updateRegistration(1, confirmPasswordField);
            if (confirmPasswordField != null) {
                confirmPasswordValue = confirmPasswordField.get();
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableBoolean useFingerprintField = form != null ? form.useFingerprint : null;
            updateRegistration(2, useFingerprintField);
            if (useFingerprintField != null) {
                useFingerprintValue = useFingerprintField.get();
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The adapter leaves the EditText alone when its text already matches, so echoing back
            // a value just typed causes no setText call and no new change event.
            TextViewBindingAdapter.setText(this.passwordInput, passwordValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.confirmInput, confirmPasswordValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.fingerprintCheckBox, useFingerprintValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // GONE removes the box from the layout when no fingerprint is available; its checked
            // state is still bound and updated.
            this.fingerprintCheckBox.setVisibility(fingerprintAvailable ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Text watchers and the checkbox listener are attached only on a full rebind; they
            // read this.form when fired, so setForm needs no reattachment.
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.passwordListener);
            TextViewBindingAdapter.setTextWatcher(this.confirmInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.confirmListener);
            CompoundButtonBindingAdapter.setListeners(this.fingerprintCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.fingerprintListener);
        }
    }
}
