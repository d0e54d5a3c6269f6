/*
 * Binds a scrolling layout of three radio buttons and a check box to a
 * BluetoothDialog.BluetoothState: the nullable Boolean model.bluetoothState picks which radio
 * button is checked, and the check box mirrors model.restoreOnExit in both directions. setModel
 * and invalidateAll record bits in dirtyFlags and request a rebind, and executeBindings later
 * takes those bits under the lock, reads the model once and pushes the values to the views.
 * Checking or unchecking a radio button reaches _internalCallbackOnCheckedChanged through a
 * CheckedChangeListener, which calls the matching model method, while the check box writes back
 * through checkBoxListener.
 */
package app.ui.binding;

import app.clone.dialog.BluetoothDialog;
import app.binding.callback.CheckedChangeListener;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class RadioGroupBinding extends BaseRadioGroupBinding implements CheckedChangeListener.CheckedChangeHandler {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.RadioButton firstButton;
    @NonNull
    public final android.widget.RadioButton secondButton;
    @NonNull
    public final android.widget.RadioButton thirdButton;
    @NonNull
    public final android.widget.CheckBox checkBox;
    // listeners
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener secondListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener thirdListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener firstListener;
    /**
     * Inverse half of the check box binding, attached in executeBindings: it copies the box's
     * current checked state into model.restoreOnExit and does nothing while no model is set.
     */
    public InverseBindingListener checkBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.restoreOnExit
            boolean restoreOnExitModel = checkBox.isChecked();
            BluetoothDialog.BluetoothState model_ = model;
            // model_ != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model_) != (null);
            if (modelJavaLangObjectNull) {

                // model.restoreOnExit = restoreOnExitModel
                model_.restoreOnExit = ((restoreOnExitModel) ? (true) : (false));
            }
        }
    };

    /**
     * Bit 0x1 means the model was replaced and 0x2 means a full refresh, which also attaches the
     * listeners; executeBindings adds 0x4 to 0x20 to its local copy while choosing branches. The
     * starting value of all ones is replaced by invalidateAll at the end of the constructor.
     */
    public long dirtyFlags = -1;

    public RadioGroupBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the five bound views of the layout into slots 0 to 4, which are cast below in
        // that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.firstButton = (android.widget.RadioButton) bindings[1];
        this.firstButton.setTag(null);
        this.secondButton = (android.widget.RadioButton) bindings[2];
        this.secondButton.setTag(null);
        this.thirdButton = (android.widget.RadioButton) bindings[3];
        this.thirdButton.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[4];
        this.checkBox.setTag(null);
        setRootTag(root);
        // listeners
        this.secondListener = new CheckedChangeListener(this, 2);
        this.thirdListener = new CheckedChangeListener(this, 3);
        this.firstListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 also passes every 0x3 test in executeBindings, so a
                // full refresh rewrites every view and attaches the listeners, which covers any
                // pending 0x1 bit.
                dirtyFlags = 0x2L;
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
            setModel((BluetoothDialog.BluetoothState) variable);
        }
        else {
            // Any id other than 1 is reported as not set and leaves the model unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable BluetoothDialog.BluetoothState Model) {
        this.model = Model;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags, so a change made during a bind is picked up by the next pass instead of being
            // lost.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered by this binding, so there is nothing to react to; the views
        // follow the model only through setModel or invalidateAll.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means work requested while this method
        // runs sets fresh bits for another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BluetoothDialog.BluetoothState model = this.model;
        java.lang.Boolean modelBluetoothStateGetValueInt3modelBluetoothStateValueANDModelRestoreOnExitThirdChecked3642 = null;
        boolean modelRestoreOnExit = false;
        boolean modelRestoreOnExitModelBluetoothStateValueNULLModelRestoreOnExitFirstChecked = false;
        boolean modelBluetoothStateNotNull = false;
        boolean modelBluetoothStateValueORModelBluetoothStateValueRestoreOnExitSecondChecked = false;
        boolean modelBluetoothStateOff = false;
        boolean modelBluetoothStateValueANDModelRestoreOnExitThirdChecked3642 = false;

        // On 0x1 or 0x2 both model fields are reread; with no model they keep their defaults, a
        // null state and an unchecked box.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.bluetoothState
                    modelBluetoothStateGetValueInt3modelBluetoothStateValueANDModelRestoreOnExitThirdChecked3642 = model.bluetoothState;
                    // read model.restoreOnExit
                    modelRestoreOnExit = model.restoreOnExit;
                }


                // read model.bluetoothState == null
                modelRestoreOnExitModelBluetoothStateValueNULLModelRestoreOnExitFirstChecked = (modelBluetoothStateGetValueInt3modelBluetoothStateValueANDModelRestoreOnExitThirdChecked3642) == (null);
                // read model.bluetoothState != null
                modelBluetoothStateNotNull = (modelBluetoothStateGetValueInt3modelBluetoothStateValueANDModelRestoreOnExitThirdChecked3642) != (null);


            // Records which branch of the null test applies; of these bits only 0x20, the non-null
            // branch, is read below, to decide whether the inverted state is needed.
            if((dirtyFlags & 0x3L) != 0) {
                if(modelBluetoothStateNotNull) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // secondButton is checked only when the state is TRUE, unboxed after the null test.
        if ((dirtyFlags & 0x3L) != 0) {
            // read model.bluetoothState != null ? model.bluetoothState : false
            modelBluetoothStateValueORModelBluetoothStateValueRestoreOnExitSecondChecked = ((modelBluetoothStateNotNull) ? (modelBluetoothStateGetValueInt3modelBluetoothStateValueANDModelRestoreOnExitThirdChecked3642.booleanValue()) : (false));
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // read !model.bluetoothState
            modelBluetoothStateOff = !ViewDataBinding.safeUnbox(modelBluetoothStateGetValueInt3modelBluetoothStateValueANDModelRestoreOnExitThirdChecked3642);
        }
        // thirdButton is checked only for FALSE, and a null state gives false here. Example: state
        // null gives first true, second false, third false; state FALSE gives false, false, true.
        if ((dirtyFlags & 0x3L) != 0) {
            // read model.bluetoothState != null ? !model.bluetoothState : false
            modelBluetoothStateValueANDModelRestoreOnExitThirdChecked3642 = ((modelBluetoothStateNotNull) ? (modelBluetoothStateOff) : (false));
        }
        // CompoundButtonBindingAdapter.setChecked changes a button only when its state differs;
        // once listeners are attached, such a change also reaches the model callbacks below.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.firstButton, modelRestoreOnExitModelBluetoothStateValueNULLModelRestoreOnExitFirstChecked);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.secondButton, modelBluetoothStateValueORModelBluetoothStateValueRestoreOnExitSecondChecked);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.thirdButton, modelBluetoothStateValueANDModelRestoreOnExitThirdChecked3642);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, modelRestoreOnExit);
        }
        // Listeners are attached only on a full refresh, after the checked states above, so the
        // first bind sets the buttons before any listener exists. The check box gets only the
        // inverse listener.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.firstButton, (android.widget.CompoundButton.OnCheckedChangeListener)firstListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.secondButton, (android.widget.CompoundButton.OnCheckedChangeListener)secondListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.thirdButton, (android.widget.CompoundButton.OnCheckedChangeListener)thirdListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)checkBoxListener);
        }
    }

    // callbacks implementations
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // callbackArg_1 is the new checked state, so each model method hears about unchecking as
        // well as checking; with no model the event is dropped.
        switch(sourceId) {
            case 3: {
                // model != null
                boolean proceed = false;

                proceed = (model) != (null);
                if (proceed) {

                    model.disableBluetooth(callbackArg_1);
                }
                break;
            }
            case 2: {
                // model != null
                boolean proceed = false;

                proceed = (model) != (null);
                if (proceed) {

                    model.enableBluetooth(callbackArg_1);
                }
                break;
            }
            case 1: {
                // model != null
                boolean proceed = false;

                proceed = (model) != (null);
                if (proceed) {

                    model.resetBluetooth(callbackArg_1);
                }
                break;
            }
        }
    }

}
