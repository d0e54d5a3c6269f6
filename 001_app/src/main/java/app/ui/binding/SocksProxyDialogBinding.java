/*
 * Keeps four text fields in step with a SocksProxyState. setState, or a change to the observable
 * password, sets bits in dirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits and writes only the views each bit covers. Typed text flows back through the inverse
 * listeners, which the first full rebind attaches as text watchers. Host, port and username are
 * read only during a rebind, so edits made to them directly on the state appear only after
 * setState or invalidateAll.
 */
package app.ui.binding;

import app.clone.dialog.SocksProxyDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds SocksProxyState to four text fields, all two-way: host, port and username are plain
 * strings, password is observable.
 */
public class SocksProxyDialogBinding extends SocksProxyBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final EditText hostInput;
    @NonNull
    public final EditText portInput;
    @NonNull
    public final EditText usernameInput;
    @NonNull
    public final EditText passwordInput;
    /**
     * Copies the typed host into state.host.
     */
    public InverseBindingListener hostListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(hostInput);
            SocksProxyDialog.SocksProxyState state = SocksProxyDialogBinding.this.state;
            // With no state bound the typed text is dropped; it is not kept for a later state.
            if (state != null) {
                state.host = value;
            }
        }
    };
    /**
     * Copies the typed port into state.port.
     */
    public InverseBindingListener portListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(portInput);
            SocksProxyDialog.SocksProxyState state = SocksProxyDialogBinding.this.state;
            if (state != null) {
                state.port = value;
            }
        }
    };
    /**
     * Copies the typed username into state.username.
     */
    public InverseBindingListener usernameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(usernameInput);
            SocksProxyDialog.SocksProxyState state = SocksProxyDialogBinding.this.state;
            if (state != null) {
                state.username = value;
            }
        }
    };
    /**
     * Copies the typed password into state.password.
     */
    public InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(passwordInput);
            SocksProxyDialog.SocksProxyState state = SocksProxyDialogBinding.this.state;
            if (state != null) {
                // A state whose password field is null also drops the text. Setting a changed
                // value notifies slot 0, which marks bit 0x1 for the next rebind.
                if (state.password != null) {
                    state.password.set(value);
                }
            }
        }
    };
    /**
     * Bits: 0x1 password, 0x2 state, 0x4 full rebind.
     */
    public long dirtyFlags = -1;

    public SocksProxyDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SocksProxyDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 1 observable slots: 0 password.
        super(bindingComponent, root, 1);
        this.scrollView = (ScrollView) bindings[0];
        // Each setTag(null) removes the binding_N marker that mapBindings matched on.
        this.scrollView.setTag(null);
        this.hostInput = (EditText) bindings[1];
        this.hostInput.setTag(null);
        this.portInput = (EditText) bindings[2];
        this.portInput.setTag(null);
        this.usernameInput = (EditText) bindings[3];
        this.usernameInput.setTag(null);
        this.passwordInput = (EditText) bindings[4];
        this.passwordInput.setTag(null);
        // Links root to this binding. invalidateAll then queues the first full bind, which fills
        // the views and also attaches the watchers.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because every mask in executeBindings includes 0x4, so this
            // bit alone redoes the whole bind.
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
            // A value of another type for id 1 makes this cast throw ClassCastException.
            setState((SocksProxyDialog.SocksProxyState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable SocksProxyDialog.SocksProxyState state) {
        this.state = state;
        synchronized (this) {
            // Bit 0x2 makes the next rebind reload all four fields and re-register the password
            // observable, but it does not reattach the watchers.
            dirtyFlags |= 0x2L;
        }
        // Announces property id 1 to observers of this binding before the rebind is queued.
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
        }
        return false;
    }

    public final boolean onPasswordChange(int fieldId) {
        // Only fieldId 0 counts; any other id leaves the flags alone and returns false.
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
            // Taking and clearing the bits under the lock means a change that arrives while the
            // views are being written sets fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SocksProxyDialog.SocksProxyState state = this.state;
        String passwordValue = null;
        String host = state != null ? state.host : null;
        String port = state != null ? state.port : null;
        String username = state != null ? state.username : null;
        // Example: a password change alone leaves 0x1. 0x1 & 0x7 is non-zero, so the password is
        // re-read, but 0x1 & 0x6 is 0, so host, port and username are not rewritten.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> passwordField = state != null ? state.password : null;
            // Re-targets slot 0 at the current state's password, so after setState only that
            // observable reaches onPasswordChange. A null state or field leaves the slot empty.
            updateRegistration(0, passwordField);
            if (passwordField != null) {
                passwordValue = passwordField.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With no state these write null, which empties the fields.
            TextViewBindingAdapter.setText(this.hostInput, host);
            TextViewBindingAdapter.setText(this.portInput, port);
            TextViewBindingAdapter.setText(this.usernameInput, username);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, passwordValue);
        }
        // Runs only on a full rebind, so each view gets one watcher. The watcher calls its inverse
        // listener when the text changes.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.hostInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.hostListener);
            TextViewBindingAdapter.setTextWatcher(this.portInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.portListener);
            TextViewBindingAdapter.setTextWatcher(this.usernameInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.usernameListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.passwordListener);
        }
    }
}
