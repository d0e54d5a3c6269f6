/*
 * Binds two pairs of radio buttons and a check box to a PowerEventsDialog.PowerEventState: the
 * first pair shows whether the ObservableField model.connectedAction holds NONE or START_APP, the
 * second whether model.disconnectedAction holds NONE or EXIT_APP, and the check box mirrors
 * model.dockUndockEvents both ways. The two ObservableFields are registered in slots 0 and 1, so
 * setting a value on either calls onFieldChange, which marks only the affected pair dirty and
 * rebinds just that pair. Button changes reach _internalCallbackOnCheckedChanged by listener id
 * and call setConnectedAction or setDisconnectedAction with that button's action and its checked
 * state.
 */
package app.ui.binding;

import app.clone.dialog.PowerEventsDialog;
import app.binding.callback.CheckedChangeListener;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.ixletia.appcloner.CloneSettings;

public class StartExitBinding extends BaseStartExitBinding implements CheckedChangeListener.CheckedChangeHandler {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.RadioButton firstNoneButton;
    @NonNull
    public final android.widget.RadioButton firstStartButton;
    @NonNull
    public final android.widget.RadioButton secondNoneButton;
    @NonNull
    public final android.widget.RadioButton secondExitButton;
    @NonNull
    public final android.widget.CheckBox checkBox;
    // listeners
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener firstNoneListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener firstStartListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener secondNoneListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener secondExitListener;
    /**
     * Inverse listener for the check box: copies its checked state into model.dockUndockEvents and
     * is skipped while no model is set. dockUndockEvents is a plain field with no registration, so
     * this write does not mark anything dirty.
     */
    public InverseBindingListener checkBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.dockUndockEvents
            boolean dockUndockEventsModel = checkBox.isChecked();
            PowerEventsDialog.PowerEventState model_ = model;
            // model_ != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model_) != (null);
            if (modelJavaLangObjectNull) {

                // model.dockUndockEvents = dockUndockEventsModel
                model_.dockUndockEvents = ((dockUndockEventsModel) ? (true) : (false));
            }
        }
    };

    /**
     * Bits: 0x1 connectedAction changed, 0x2 disconnectedAction changed, 0x4 model replaced, 0x8
     * full refresh. executeBindings combines them as 0xd for the first pair, 0xe for the second,
     * 0xc for the check box and 0x8 alone for the listeners.
     */
    public long dirtyFlags = -1;

    public StartExitBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 matches the two registration slots, 0 and 1, that executeBindings uses for the
        // action fields.
        super(bindingComponent, root, 2);
        // Six bound views are collected into slots 0 to 5 and cast below in that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.firstNoneButton = (android.widget.RadioButton) bindings[1];
        this.firstNoneButton.setTag(null);
        this.firstStartButton = (android.widget.RadioButton) bindings[2];
        this.firstStartButton.setTag(null);
        this.secondNoneButton = (android.widget.RadioButton) bindings[3];
        this.secondNoneButton.setTag(null);
        this.secondExitButton = (android.widget.RadioButton) bindings[4];
        this.secondExitButton.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[5];
        this.checkBox.setTag(null);
        setRootTag(root);
        // listeners
        this.firstNoneListener = new CheckedChangeListener(this, 1);
        this.secondExitListener = new CheckedChangeListener(this, 4);
        this.firstStartListener = new CheckedChangeListener(this, 2);
        this.secondNoneListener = new CheckedChangeListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside every mask tested by executeBindings, so a full refresh rereads
                // all fields, sets every button and attaches all listeners.
                dirtyFlags = 0x8L;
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
            setModel((PowerEventsDialog.PowerEventState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable PowerEventsDialog.PowerEventState Model) {
        this.model = Model;
        synchronized(this) {
            // A new model may hold different ObservableField instances, so 0x4 is part of both
            // pair masks and forces both action fields to be reread and re-registered.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is model.connectedAction and 1
        // is model.disconnectedAction; any other slot yields false.
        switch (localFieldId) {
            case 0 :
                return onFirstActionChanged(fieldId);
            case 1 :
                return onSecondActionChanged(fieldId);
        }
        return false;
    }

    // field id 0: the whole observable changed
    public final boolean onFirstActionChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as onFirstActionChanged, for slot 1: bit 0x2 refreshes only the second pair.
     */
    public final boolean onSecondActionChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so a field change during this pass sets
            // new bits for a later one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean dockUndockEventsModel = false;
        boolean modelFirstNoneBooleanChaAppClonedialogPowerEventsDialogPowerEventStateStartExitActionNONEModelFirstActionNullFirstNoneFalseFirstNoneTrueInt0 = false;
        boolean modelSecondNoneBooleanCharAppClonedialogPowerEventsDialogPowerEventStateStartExitActionNONEModelSecondActionNullSecondNoneFalseSecondNoneTrueInt0 = false;
        boolean modelSecondExitBooleanCharAppClonedialogPowerEventsDialogPowerEventStateStartExitActionEXITAPPModelSecondActionNullSecondExitFalseSecondExitTrueInt0 = false;
        boolean modelFirstStartBooleanCharAppClonedialogPowerEventsDialogPowerEventStateStartExitActionSTARTAPPModelFirstActionNullFirstStartFalseFirstStartTrueInt0 = false;
        androidx.databinding.ObservableField<CloneSettings.StartExitAction> modelFirstActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitAction = null;
        CloneSettings.StartExitAction modelFirstActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitActionGet = null;
        androidx.databinding.ObservableField<CloneSettings.StartExitAction> modelSecondActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitAction = null;
        CloneSettings.StartExitAction modelSecondActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitActionGet = null;
        PowerEventsDialog.PowerEventState model = this.model;

        if ((dirtyFlags & 0xfL) != 0) {

            // The check box value is reread only for a new model or a full refresh; the field bits
            // 0x1 and 0x2 never reach it.
            if ((dirtyFlags & 0xcL) != 0) {
                    if (model != null) {
                        // read model.dockUndockEvents
                        dockUndockEventsModel = model.dockUndockEvents;
                    }
            }

                // 0xd covers a connectedAction change, a new model and a full refresh.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (model != null) {
                            // read model.connectedAction
                            modelFirstActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitAction = model.connectedAction;
                        }
                        // Registers slot 0 on the current ObservableField each time, or drops the
                        // registration when it is null, so only the current model's field reports
                        // changes here.
                        updateRegistration(0, modelFirstActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitAction);

                        if (modelFirstActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitAction != null) {
                            // read model.connectedAction.get()
                            modelFirstActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitActionGet = modelFirstActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitAction.get();
                        }


                        // Enum identity tests, where a null field or null value yields false for
                        // both. Example: START_APP gives firstNone false and firstStart true;
                        // EXIT_APP in this field leaves both unchecked.
                        modelFirstNoneBooleanChaAppClonedialogPowerEventsDialogPowerEventStateStartExitActionNONEModelFirstActionNullFirstNoneFalseFirstNoneTrueInt0 = (modelFirstActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitActionGet) == (CloneSettings.StartExitAction.NONE);
                        modelFirstStartBooleanCharAppClonedialogPowerEventsDialogPowerEventStateStartExitActionSTARTAPPModelFirstActionNullFirstStartFalseFirstStartTrueInt0 = (modelFirstActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitActionGet) == (CloneSettings.StartExitAction.START_APP);
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (model != null) {
                            // read model.disconnectedAction
                            modelSecondActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitAction = model.disconnectedAction;
                        }
                        // Slot 1, registered under the same rules as slot 0, for
                        // model.disconnectedAction.
                        updateRegistration(1, modelSecondActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitAction);

                        if (modelSecondActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitAction != null) {
                            // read model.disconnectedAction.get()
                            modelSecondActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitActionGet = modelSecondActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitAction.get();
                        }


                        modelSecondNoneBooleanCharAppClonedialogPowerEventsDialogPowerEventStateStartExitActionNONEModelSecondActionNullSecondNoneFalseSecondNoneTrueInt0 = (modelSecondActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitActionGet) == (CloneSettings.StartExitAction.NONE);
                        // NONE checks secondNoneButton, EXIT_APP checks secondExitButton, and
                        // START_APP or null leaves both unchecked.
                        modelSecondExitBooleanCharAppClonedialogPowerEventsDialogPowerEventStateStartExitActionEXITAPPModelSecondActionNullSecondExitFalseSecondExitTrueInt0 = (modelSecondActionandroidxDatabindingObservableFieldAppClonedialogPowerEventsDialogPowerEventStateStartExitActionGet) == (CloneSettings.StartExitAction.EXIT_APP);
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.firstNoneButton, modelFirstNoneBooleanChaAppClonedialogPowerEventsDialogPowerEventStateStartExitActionNONEModelFirstActionNullFirstNoneFalseFirstNoneTrueInt0);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.firstStartButton, modelFirstStartBooleanCharAppClonedialogPowerEventsDialogPowerEventStateStartExitActionSTARTAPPModelFirstActionNullFirstStartFalseFirstStartTrueInt0);
        }
        // Listeners are attached only on a full refresh. The first pair is set above before this
        // step, but the second pair and the check box are set after it, so on the first bind their
        // changes can already reach the listeners.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.firstNoneButton, (android.widget.CompoundButton.OnCheckedChangeListener)firstNoneListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.firstStartButton, (android.widget.CompoundButton.OnCheckedChangeListener)firstStartListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.secondNoneButton, (android.widget.CompoundButton.OnCheckedChangeListener)secondNoneListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.secondExitButton, (android.widget.CompoundButton.OnCheckedChangeListener)secondExitListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)checkBoxListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.secondNoneButton, modelSecondNoneBooleanCharAppClonedialogPowerEventsDialogPowerEventStateStartExitActionNONEModelSecondActionNullSecondNoneFalseSecondNoneTrueInt0);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.secondExitButton, modelSecondExitBooleanCharAppClonedialogPowerEventsDialogPowerEventStateStartExitActionEXITAPPModelSecondActionNullSecondExitFalseSecondExitTrueInt0);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, dockUndockEventsModel);
        }
    }

    // callbacks implementations
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // callbackArg_1 is the new checked state, so unchecking a button also calls the model with
        // that button's action; events are dropped while no model is set.
        switch(sourceId) {
            case 1: {
                // model != null
                boolean proceed = false;

                proceed = (model) != (null);
                if (proceed) {

                    model.setConnectedAction(callbackArg_1, CloneSettings.StartExitAction.NONE);
                }
                break;
            }
            case 2: {
                // model != null
                boolean proceed = false;

                proceed = (model) != (null);
                if (proceed) {

                    model.setConnectedAction(callbackArg_1, CloneSettings.StartExitAction.START_APP);
                }
                break;
            }
            case 3: {
                // model != null
                boolean proceed = false;

                proceed = (model) != (null);
                if (proceed) {

                    model.setDisconnectedAction(callbackArg_1, CloneSettings.StartExitAction.NONE);
                }
                break;
            }
            case 4: {
                // model != null
                boolean proceed = false;

                proceed = (model) != (null);
                if (proceed) {

                    model.setDisconnectedAction(callbackArg_1, CloneSettings.StartExitAction.EXIT_APP);
                }
                break;
            }
        }
    }

}
