/*
 * Keeps two pairs of radio buttons in step with a
 * HeadphonesEventDialogBuilder.HeadphonesEventState. Dirty bits set by onFieldChange, setViewModel
 * and invalidateAll tell executeBindings which pair to refresh, and each radio is checked when its
 * observable holds exactly that radio's enum constant. Clicks do not write the observables
 * directly. Each radio's listener carries a fixed callback id, and
 * _internalCallbackOnCheckedChanged maps that id to an update call on the view model with the
 * radio's constant and its new checked state. Listeners are attached only on a full invalidation
 * and read the current view model at call time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.binding.callback.CheckedChangeListener;
import app.clone.dialog.HeadphonesEventDialogBuilder;

import com.ixletia.appcloner.CloneSettings;

/**
 * Binds two radio pairs to the view model's pluggedAction ("start" radios) and unpluggedAction
 * ("exit" radios); a checked change writes back through _internalCallbackOnCheckedChanged.
 */
public class StartExitRadioBinding extends StartExitBindingBase implements CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollRoot;
    @NonNull
    public final RadioButton startNoneRadio;
    @NonNull
    public final RadioButton startAppRadio;
    @NonNull
    public final RadioButton exitNoneRadio;
    @NonNull
    public final RadioButton exitAppRadio;
    // listeners
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener exitAppListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener startAppListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener exitNoneListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener startNoneListener;

    /**
     * Bits: 0x1 pluggedAction changed (slot 0), 0x2 unpluggedAction changed (slot 1), 0x4 view
     * model replaced, and 0x8 a full rebind that also attaches listeners.
     */
    public long mDirtyFlags = -1L;

    public StartExitRadioBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 matches the two observable slots registered in executeBindings.
        super(bindingComponent, root, 2);
        // 5 slots: the ScrollView and the four radios, in the order read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.startNoneRadio = (android.widget.RadioButton) bindings[1];
        this.startNoneRadio.setTag(null);
        this.startAppRadio = (android.widget.RadioButton) bindings[2];
        this.startAppRadio.setTag(null);
        this.exitNoneRadio = (android.widget.RadioButton) bindings[3];
        this.exitNoneRadio.setTag(null);
        this.exitAppRadio = (android.widget.RadioButton) bindings[4];
        this.exitAppRadio.setTag(null);
        setRootTag(root);
        // listeners
        this.exitAppListener = new CheckedChangeListener(this, 4);
        this.startAppListener = new CheckedChangeListener(this, 2);
        this.exitNoneListener = new CheckedChangeListener(this, 3);
        this.startNoneListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in both masks, 0xd and 0xe, so one full pass refreshes both pairs and
            // attaches the listeners.
            mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 1, the view model, is accepted; any other id returns false.
        if (1 == variableId) {
            setViewModel((HeadphonesEventDialogBuilder.HeadphonesEventState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is pluggedAction and slot 1 is unpluggedAction, as registered in executeBindings.
        switch (localFieldId) {
            case 0: {
                ObservableField<?> viewModelStartAction = (ObservableField<?>) object;
                return onChangeViewModelStartAction(fieldId);
            }
            case 1: {
                ObservableField<?> viewModelExitAction = (ObservableField<?>) object;
                return onChangeViewModelExitAction(fieldId);
            }
        }
        return false;
    }


    public final boolean onChangeViewModelStartAction(int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the pair dirty; the exit handler
        // below follows the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelExitAction(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HeadphonesEventDialogBuilder.HeadphonesEventState ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x4 is in both masks, so a new or null model re-reads both fields and moves both
            // registrations.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and clears the bits under the lock, so changes made during the pass
            // schedule another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelStartActionEqualsSTART_APP = false;
        boolean viewModelStartActionEqualsNONE = false;
        boolean viewModelExitActionEqualsEXIT_APP = false;
        boolean viewModelExitActionEqualsNONE = false;
        HeadphonesEventDialogBuilder.HeadphonesEventState viewModel = this.viewModel;
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd = 0x1 | 0x4 | 0x8: the plugged value changed, the model was replaced, or a full
            // rebind is due.
            if ((dirtyFlags & 0xdL) != 0) {
                    androidx.databinding.ObservableField<CloneSettings.StartExitAction> viewModelStartAction = viewModel != null ? viewModel.pluggedAction : null;
                    updateRegistration(0, viewModelStartAction);
                    // A missing model or field gives null, which matches neither constant, so both
                    // start radios end up unchecked.
                    com.ixletia.appcloner.CloneSettings.StartExitAction viewModelStartAction1 = viewModelStartAction != null ? viewModelStartAction.get() : null;

                    // Enum constants are compared by identity. START_APP, for example, gives
                    // startNone false and startApp true, and any value other than NONE or
                    // START_APP leaves both unchecked.
                    viewModelStartActionEqualsNONE = (viewModelStartAction1) == (com.ixletia.appcloner.CloneSettings.StartExitAction.NONE);
                    viewModelStartActionEqualsSTART_APP = (viewModelStartAction1) == (com.ixletia.appcloner.CloneSettings.StartExitAction.START_APP);
            }

            // 0xe = 0x2 | 0x4 | 0x8, the exit counterpart of the branch above.
            if ((dirtyFlags & 0xeL) != 0) {
                    androidx.databinding.ObservableField<CloneSettings.StartExitAction> viewModelExitAction = viewModel != null ? viewModel.unpluggedAction : null;
                    updateRegistration(1, viewModelExitAction);
                    com.ixletia.appcloner.CloneSettings.StartExitAction viewModelExitAction1 = viewModelExitAction != null ? viewModelExitAction.get() : null;

                    // EXIT_APP checks exitAppRadio and NONE checks exitNoneRadio; null or any
                    // other value checks neither.
                    viewModelExitActionEqualsEXIT_APP = (viewModelExitAction1) == (com.ixletia.appcloner.CloneSettings.StartExitAction.EXIT_APP);
                    viewModelExitActionEqualsNONE = (viewModelExitAction1) == (com.ixletia.appcloner.CloneSettings.StartExitAction.NONE);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.startNoneRadio, viewModelStartActionEqualsNONE);
            CompoundButtonBindingAdapter.setChecked(this.startAppRadio, viewModelStartActionEqualsSTART_APP);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The inverse listener argument is null, so the radios have no two-way binding and
            // user changes reach the model only through these callbacks.
            CompoundButtonBindingAdapter.setListeners(this.startNoneRadio, startNoneListener, null);
            CompoundButtonBindingAdapter.setListeners(this.startAppRadio, startAppListener, null);
            CompoundButtonBindingAdapter.setListeners(this.exitNoneRadio, exitNoneListener, null);
            CompoundButtonBindingAdapter.setListeners(this.exitAppRadio, exitAppListener, null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.exitNoneRadio, viewModelExitActionEqualsNONE);
            CompoundButtonBindingAdapter.setChecked(this.exitAppRadio, viewModelExitActionEqualsEXIT_APP);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int callbackId, android.widget.CompoundButton button, boolean isChecked) {
        // The model is read once on entry so that the chosen case uses it throughout.
        HeadphonesEventDialogBuilder.HeadphonesEventState viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Each radio reports both checking and unchecking; isChecked is passed on unchanged
        // together with the radio's constant, and a null model drops the event.
        switch(callbackId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Start radios (cases 1 and 2) update the plugged action, and exit radios
                    // (cases 3 and 4) update the unplugged one.
                    viewModel.updatePluggedAction(isChecked, com.ixletia.appcloner.CloneSettings.StartExitAction.NONE);
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.updatePluggedAction(isChecked, com.ixletia.appcloner.CloneSettings.StartExitAction.START_APP);
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.updateUnpluggedAction(isChecked, com.ixletia.appcloner.CloneSettings.StartExitAction.NONE);
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.updateUnpluggedAction(isChecked, com.ixletia.appcloner.CloneSettings.StartExitAction.EXIT_APP);
                }
                break;
            }
        }
    }
}
