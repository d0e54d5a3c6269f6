/*
 * Binds an AppPasswordDialog.AppPasswordState view model, in both directions, to a scroll view
 * that holds two password edits and three check boxes. Changes arriving through onFieldChange and
 * setViewModel only set bits in mDirtyFlags and request a rebind. executeBindings later takes a
 * snapshot of those bits, re-registers the four observables it reads and pushes only the affected
 * values to the views. User input flows back through the five InverseBindingListener fields, which
 * copy the view's current text or checked state into the matching observable. Both edits read and
 * write the one password field, and passwordProtected decides which of the two is visible.
 */
package app.ui.binding;

import app.clone.dialog.AppPasswordDialog;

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

public class ClonerEditBinding extends AppPasswordBinding  {

    /**
     * Null because this layout has no included layouts and no views located by resource id.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollRoot;
    @NonNull
    public final EditText firstEdit;
    @NonNull
    public final EditText secondEdit;
    @NonNull
    public final CheckBox flagOneCheck;
    @NonNull
    public final CheckBox flagTwoCheck;
    @NonNull
    public final CheckBox flagThreeCheck;
    // Inverse Binding Event Handlers
    public InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(firstEdit);
            AppPasswordDialog.AppPasswordState viewModel = ClonerEditBinding.this.viewModel;

            // With no view model, or a null password field, the typed text stays only in the view
            // and nothing is stored.
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelPassword = viewModel.password;
                if (viewModelPassword != null) {
                    viewModelPassword.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Works like firstTextListener but reads secondEdit; both edits write the one password field,
     * so whichever edit is visible feeds the same value.
     */
    public InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(secondEdit);
            AppPasswordDialog.AppPasswordState viewModel = ClonerEditBinding.this.viewModel;

            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelPassword = viewModel.password;
                if (viewModelPassword != null) {
                    viewModelPassword.set(callbackArg_0);
                }
            }
        }
    };
    public InverseBindingListener checkOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.passwordProtected.get()
            //         is viewModel.passwordProtected.set((boolean) flagOneCheck.isChecked())
            boolean callbackArg_0 = flagOneCheck.isChecked();
            AppPasswordDialog.AppPasswordState viewModel = ClonerEditBinding.this.viewModel;

            if (viewModel != null) {
                androidx.databinding.ObservableBoolean viewModelPasswordProtected = viewModel.passwordProtected;
                if (viewModelPasswordProtected != null) {
                    viewModelPasswordProtected.set(callbackArg_0);
                }
            }
        }
    };
    public InverseBindingListener checkTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.stealthMode.get()
            //         is viewModel.stealthMode.set((boolean) flagTwoCheck.isChecked())
            boolean callbackArg_0 = flagTwoCheck.isChecked();
            AppPasswordDialog.AppPasswordState viewModel = ClonerEditBinding.this.viewModel;

            if (viewModel != null) {
                androidx.databinding.ObservableBoolean viewModelStealthMode = viewModel.stealthMode;
                if (viewModelStealthMode != null) {
                    viewModelStealthMode.set(callbackArg_0);
                }
            }
        }
    };
    public InverseBindingListener checkThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.askOnlyOnce.get()
            //         is viewModel.askOnlyOnce.set((boolean) flagThreeCheck.isChecked())
            boolean callbackArg_0 = flagThreeCheck.isChecked();
            AppPasswordDialog.AppPasswordState viewModel = ClonerEditBinding.this.viewModel;

            if (viewModel != null) {
                androidx.databinding.ObservableBoolean viewModelAskOnlyOnce = viewModel.askOnlyOnce;
                if (viewModelAskOnlyOnce != null) {
                    viewModelAskOnlyOnce.set(callbackArg_0);
                }
            }
        }
    };

    /**
     * Bit set of pending work: 0x1 password, 0x2 passwordProtected, 0x4 askOnlyOnce and 0x8
     * stealthMode changed, 0x10 view model replaced, and 0x20 a full rebind that also installs
     * listeners. It starts as all ones, and the constructor's invalidateAll narrows it to 0x20.
     */
    public long mDirtyFlags = -1L;

    public ClonerEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 matches the four observable slots, 0 to 3, that executeBindings registers for
        // password, passwordProtected, askOnlyOnce and stealthMode.
        super(bindingComponent, root, 4
        );
        // mapBindings fills a 6-slot array: slot 0 is the root and slots 1 to 5 are the child
        // views cast below, so a layout with a different order fails on these casts.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        // Each tag is cleared once its view is captured, which removes the marker that mapBindings
        // matched on.
        this.scrollRoot.setTag(null);
        this.firstEdit = (android.widget.EditText) bindings[1];
        this.firstEdit.setTag(null);
        this.secondEdit = (android.widget.EditText) bindings[2];
        this.secondEdit.setTag(null);
        this.flagOneCheck = (android.widget.CheckBox) bindings[3];
        this.flagOneCheck.setTag(null);
        this.flagTwoCheck = (android.widget.CheckBox) bindings[4];
        this.flagTwoCheck.setTag(null);
        this.flagThreeCheck = (android.widget.CheckBox) bindings[5];
        this.flagThreeCheck.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which binds every value and installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. 0x20 is inside every mask in executeBindings
                // (0x31, 0x32, 0x34, 0x38), so it alone forces every branch, including the
                // listener setup.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is waiting; executeBindings clears them all at once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 1, taken as the view model, is accepted; any other id returns false
            // and is ignored.
            if (1 == variableId) {
                setViewModel((AppPasswordDialog.AppPasswordState) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 password, 1 passwordProtected,
        // 2 askOnlyOnce, 3 stealthMode. Each case sets the bit of the field in its slot, whatever
        // the handler is called.
        switch (localFieldId) {
            case 0 : {
                ObservableField<?> viewModelName = (ObservableField<?>) object;
                return onChangeViewModelName(fieldId);
            }
            case 1 : {
                ObservableBoolean viewModelEnabled = (ObservableBoolean) object;
                return onChangeViewModelEnabled(fieldId);
            }
            case 2 : {
                ObservableBoolean viewModelFlagOne = (ObservableBoolean) object;
                return onChangeViewModelFlagOne(fieldId);
            }
            case 3 : {
                ObservableBoolean viewModelFlagTwo = (ObservableBoolean) object;
                return onChangeViewModelFlagTwo(fieldId);
            }
        }
        // Returning false reports that nothing was marked dirty.
        return false;
    }


    public final boolean onChangeViewModelName(int fieldId) {
        // fieldId 0 is what an observable reports when its whole value is set; any other fieldId
        // returns false and sets no bit.
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x1 re-runs the password branch, which sets the text of both edits.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x2 stands for passwordProtected, from slot 1.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelFlagOne(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x4 stands for askOnlyOnce, from slot 2, and drives flagThreeCheck.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelFlagTwo(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x8 stands for stealthMode, from slot 3, and drives flagTwoCheck.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AppPasswordDialog.AppPasswordState ViewModel) {
        // The field is written before the locked bit update, so a pass that sees 0x10 reads the
        // new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all four masks, so a new model, or null, re-reads every field and moves
            // each registration to the new observables.
            mDirtyFlags |= 0x10L;
        }
        // Id 1 is the same variable id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the bits under the lock, so a change arriving while
            // views update sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNameGet = null;
        boolean ViewModelPasswordProtectedMViewModelPasswordProtectedGetInt0 = false;
        boolean viewModelEnabledGetInt0 = false;
        boolean viewModelFlagTwoGetInt0 = false;
        int firstEditVisibility = 0;
        int secondEditVisibility = 0;
        AppPasswordDialog.AppPasswordState ViewModel = viewModel;

        // 0x3f covers bits 0x1 to 0x20, so nothing is read when no bit is set.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                // updateRegistration moves slot 0 to the current model's password field, so an old
                // model's field stops marking this binding dirty. With no model the text is null.
                androidx.databinding.ObservableField<java.lang.String> ViewModelName = ViewModel != null ? ViewModel.password : null;
                updateRegistration(0, ViewModelName);
                viewModelNameGet = ViewModelName != null ? ViewModelName.get() : null;
            }

            if ((dirtyFlags & 0x32L) != 0) {
                androidx.databinding.ObservableBoolean ViewModelPasswordProtected = ViewModel != null ? ViewModel.passwordProtected : null;
                updateRegistration(1, ViewModelPasswordProtected);
                // A null model or field reads as false.
                ViewModelPasswordProtectedMViewModelPasswordProtectedGetInt0 = ViewModelPasswordProtected != null ? ViewModelPasswordProtected.get() : false;
                if (ViewModelPasswordProtectedMViewModelPasswordProtectedGetInt0) {
                        dirtyFlags |= 0x80L | 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L | 0x100L;
                }
                // the first field is hidden while the password is protected, the second one shown
                firstEditVisibility = ViewModelPasswordProtectedMViewModelPasswordProtectedGetInt0 ? android.view.View.GONE : android.view.View.VISIBLE;
                secondEditVisibility = ViewModelPasswordProtectedMViewModelPasswordProtectedGetInt0 ? android.view.View.VISIBLE : android.view.View.GONE;
            }

            if ((dirtyFlags & 0x34L) != 0) {
                // Slot 2 holds askOnlyOnce; its value feeds flagThreeCheck and is false when
                // absent.
                androidx.databinding.ObservableBoolean ViewModelEnabled = ViewModel != null ? ViewModel.askOnlyOnce : null;
                updateRegistration(2, ViewModelEnabled);
                viewModelEnabledGetInt0 = ViewModelEnabled != null ? ViewModelEnabled.get() : false;
            }

            if ((dirtyFlags & 0x38L) != 0) {
                // Slot 3 holds stealthMode; its value feeds flagTwoCheck and is false when absent.
                androidx.databinding.ObservableBoolean ViewModelFlagTwo = ViewModel != null ? ViewModel.stealthMode : null;
                updateRegistration(3, ViewModelFlagTwo);
                viewModelFlagTwoGetInt0 = ViewModelFlagTwo != null ? ViewModelFlagTwo.get() : false;
            }
        }

        if ((dirtyFlags & 0x31L) != 0) {
            // Both edits get the same text, so switching visibility shows the same password.
            TextViewBindingAdapter.setText(this.firstEdit, viewModelNameGet);
            TextViewBindingAdapter.setText(this.secondEdit, viewModelNameGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.firstEdit.setVisibility(firstEditVisibility);
            this.secondEdit.setVisibility(secondEditVisibility);
            // flagOneCheck shows passwordProtected in the same branch as the visibility swap, so
            // the box and the visible edit are updated together.
            CompoundButtonBindingAdapter.setChecked(this.flagOneCheck, ViewModelPasswordProtectedMViewModelPasswordProtectedGetInt0);
        }
        // Only a full invalidation installs the watchers and check listeners; setViewModel's 0x10
        // does not. The listeners are therefore attached once and read whatever model is current
        // when they fire.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.firstEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, firstTextListener);
            TextViewBindingAdapter.setTextWatcher(this.secondEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, secondTextListener);
            CompoundButtonBindingAdapter.setListeners(this.flagOneCheck, null, checkOneListener);
            CompoundButtonBindingAdapter.setListeners(this.flagTwoCheck, null, checkTwoListener);
            CompoundButtonBindingAdapter.setListeners(this.flagThreeCheck, null, checkThreeListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.flagTwoCheck, viewModelFlagTwoGetInt0);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.flagThreeCheck, viewModelEnabledGetInt0);
        }
    }
}
