/*
 * Shows a WelcomeMessageState in three radio buttons, a delay field and an edit button, and routes
 * user input back to it. Nothing on the state is observed, so the views are redrawn only after
 * setState or invalidateAll; each redraw is driven by dirtyFlags and done in executeBindings. User
 * input takes three paths: the delay watcher writes state.delay directly, while check changes and
 * the button click go through numbered listeners into the two _internalCallback methods, which
 * switch on that number.
 */
package app.ui.binding;

import app.binding.callback.CheckedChangeListener;
import app.binding.callback.ClickHandler;
import app.clone.dialog.WelcomeMessageDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixletia.appcloner.CloneSettings;

/**
 * Binds WelcomeMessageState: three radio buttons show the mode (notification, toast, dialog)
 * and hand their checks to the mode setters; the delay field is two-way on the plain delay;
 * the edit button calls openEditor.
 */
public class WelcomeMessageDialogBinding extends WelcomeMessageBinding implements CheckedChangeListener.CheckedChangeHandler, ClickHandler.ClickCallback {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final RadioButton notificationButton;
    @NonNull
    public final RadioButton toastButton;
    @NonNull
    public final RadioButton dialogButton;
    @NonNull
    public final EditText delayInput;
    @NonNull
    public final Button editButton;
    // listeners
    @Nullable
    public final CompoundButton.OnCheckedChangeListener notificationButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener toastButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener dialogButtonListener;
    @Nullable
    public final View.OnClickListener editButtonListener;
    /**
     * Copies the typed delay into state.delay.
     */
    public InverseBindingListener delayListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(delayInput);
            WelcomeMessageDialog.WelcomeMessageState state = WelcomeMessageDialogBinding.this.state;
            // With no state bound the typed delay is dropped. The write notifies nothing, so no
            // rebind rewrites the field.
            if (state != null) {
                state.delay = value;
            }
        }
    };
    /**
     * Bits: 0x1 state, 0x2 full rebind.
     */
    public long dirtyFlags = -1;

    public WelcomeMessageDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private WelcomeMessageDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 0 observable slots: mode and delay are plain fields, so onFieldChange has nothing to
        // report.
        super(bindingComponent, root, 0);
        this.scrollView = (ScrollView) bindings[0];
        // Each setTag(null) removes the binding_N marker that mapBindings matched on.
        this.scrollView.setTag(null);
        this.notificationButton = (RadioButton) bindings[1];
        this.notificationButton.setTag(null);
        this.toastButton = (RadioButton) bindings[2];
        this.toastButton.setTag(null);
        this.dialogButton = (RadioButton) bindings[3];
        this.dialogButton.setTag(null);
        this.delayInput = (EditText) bindings[4];
        this.delayInput.setTag(null);
        this.editButton = (Button) bindings[5];
        this.editButton.setTag(null);
        setRootTag(root);
        // listeners
        this.notificationButtonListener = new CheckedChangeListener(this, 1);
        this.toastButtonListener = new CheckedChangeListener(this, 2);
        this.dialogButtonListener = new CheckedChangeListener(this, 3);
        this.editButtonListener = new ClickHandler(this, 4);
        // The listeners are created before invalidateAll so the first rebind has them to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is inside both masks of executeBindings, so on its own it redoes the whole bind.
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
        // Id 1 is the state variable; any other id changes nothing.
        if (1 == variableId) {
            // A value of another type for id 1 makes the cast throw ClassCastException.
            setState((WelcomeMessageDialog.WelcomeMessageState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable WelcomeMessageDialog.WelcomeMessageState state) {
        this.state = state;
        synchronized (this) {
            // Bit 0x1 reloads the buttons and the delay but leaves the listeners as they are.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no observable slots, no field change can dirty this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock leaves later changes for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WelcomeMessageDialog.WelcomeMessageState state = this.state;
        CloneSettings.WelcomeMessageMode mode = state != null ? state.mode : null;
        String delay = state != null ? state.delay : null;
        if ((dirtyFlags & 0x3L) != 0) {
            // Each button is checked only when mode equals its value; a null mode or state leaves
            // all three unchecked. Example: mode TOAST checks only toastButton.
            CompoundButtonBindingAdapter.setChecked(this.notificationButton, mode == CloneSettings.WelcomeMessageMode.NOTIFICATION);
            CompoundButtonBindingAdapter.setChecked(this.toastButton, mode == CloneSettings.WelcomeMessageMode.TOAST);
            CompoundButtonBindingAdapter.setChecked(this.dialogButton, mode == CloneSettings.WelcomeMessageMode.DIALOG);
            // A null delay empties the field.
            TextViewBindingAdapter.setText(this.delayInput, delay);
        }
        // The checks above are applied before the listeners are attached in the same pass, so the
        // first bind's checks do not reach the mode setters. On later passes the listeners are in
        // place, and a check that flips a button is forwarded to them.
        if ((dirtyFlags & 0x2L) != 0) {
            // Only plain change listeners are given, with no inverse listener, so checks reach the
            // state through the callback rather than through a two-way field.
            CompoundButtonBindingAdapter.setListeners(this.notificationButton, (CompoundButton.OnCheckedChangeListener) this.notificationButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.toastButton, (CompoundButton.OnCheckedChangeListener) this.toastButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.dialogButton, (CompoundButton.OnCheckedChangeListener) this.dialogButtonListener, (InverseBindingListener) null);
            TextViewBindingAdapter.setTextWatcher(this.delayInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.delayListener);
            this.editButton.setOnClickListener(this.editButtonListener);
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        WelcomeMessageDialog.WelcomeMessageState state = this.state;
        // Events that arrive while no state is set are dropped.
        if (state == null) {
            return;
        }
        // Each setter receives the new checked value, so unchecking a button also calls its
        // setter, with false.
        switch (sourceId) {
            case 1:
                state.setNotificationMode(checked);
                break;
            case 2:
                state.setToastMode(checked);
                break;
            case 3:
                state.setDialogMode(checked);
                break;
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        WelcomeMessageDialog.WelcomeMessageState state = this.state;
        // A click with no state bound is ignored.
        if (state == null) {
            return;
        }
        // Only sourceId 4 is handled; other ids do nothing.
        switch (sourceId) {
            case 4:
                state.openEditor();
                break;
        }
    }
}
