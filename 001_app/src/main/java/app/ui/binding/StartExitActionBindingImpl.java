/*
 * Binds a scrolling panel of nine radio buttons, in three groups of three, to a PenActionsState
 * view model holding three ObservableField values of type StartExitAction: detached, inserted and
 * buttonPressed. Within each group the buttons stand for NONE, START_APP and EXIT_APP in that
 * order. A field change arrives through onFieldChange, marks a bit in mDirtyFlags and triggers a
 * rebind in which executeBindings refreshes only that group. Button changes go the other way
 * through CheckedChangeListener instances whose source id, 1 to 9, picks the setter and action in
 * _internalCallbackOnCheckedChanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements CheckedChangeHandler so that the nine CheckedChangeListener instances can report
 * their source id and checked state back to this object.
 */
public class StartExitActionBindingImpl extends app.ui.binding.PenActionsBinding implements app.binding.callback.CheckedChangeListener.CheckedChangeHandler {

    /**
     * Both tables are null: there are no included layouts, and mapBindings finds every view by its
     * binding tag rather than by id.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // bits of the bindings that still have to be executed
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.ScrollView scrollRoot;
    /**
     * radioOne to radioThree show detached, radioFour to radioSix show inserted and radioSeven to
     * radioNine show buttonPressed, each group in the order NONE, START_APP, EXIT_APP.
     */
    @NonNull
    public final android.widget.RadioButton radioOne;
    @NonNull
    public final android.widget.RadioButton radioTwo;
    @NonNull
    public final android.widget.RadioButton radioThree;
    @NonNull
    public final android.widget.RadioButton radioFour;
    @NonNull
    public final android.widget.RadioButton radioFive;
    @NonNull
    public final android.widget.RadioButton radioSix;
    @NonNull
    public final android.widget.RadioButton radioSeven;
    @NonNull
    public final android.widget.RadioButton radioEight;
    @NonNull
    public final android.widget.RadioButton radioNine;
    // listeners
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback3;
    /**
     * Each mCallbackN carries source id N and is attached to the radio button in the same
     * position, so id 1 belongs to radioOne and id 9 to radioNine.
     */
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback1;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback9;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback7;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback5;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback2;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback8;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback6;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback4;

    /**
     * mapBindings fills ten slots: the ScrollView root at index 0 and the radio buttons at indexes
     * 1 to 9.
     */
    public StartExitActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private StartExitActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots: 0 detached, 1 buttonPressed and 2 inserted, as
        // registered in executeBindings.
        super(bindingComponent, root, 3
            );
        // Each view's binding tag is cleared once mapBindings has used it to find the view.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.radioOne = (android.widget.RadioButton) bindings[1];
        this.radioOne.setTag(null);
        this.radioTwo = (android.widget.RadioButton) bindings[2];
        this.radioTwo.setTag(null);
        this.radioThree = (android.widget.RadioButton) bindings[3];
        this.radioThree.setTag(null);
        this.radioFour = (android.widget.RadioButton) bindings[4];
        this.radioFour.setTag(null);
        this.radioFive = (android.widget.RadioButton) bindings[5];
        this.radioFive.setTag(null);
        this.radioSix = (android.widget.RadioButton) bindings[6];
        this.radioSix.setTag(null);
        this.radioSeven = (android.widget.RadioButton) bindings[7];
        this.radioSeven.setTag(null);
        this.radioEight = (android.widget.RadioButton) bindings[8];
        this.radioEight.setTag(null);
        this.radioNine = (android.widget.RadioButton) bindings[9];
        this.radioNine.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new app.binding.callback.CheckedChangeListener(this, 3);
        mCallback1 = new app.binding.callback.CheckedChangeListener(this, 1);
        mCallback9 = new app.binding.callback.CheckedChangeListener(this, 9);
        mCallback7 = new app.binding.callback.CheckedChangeListener(this, 7);
        mCallback5 = new app.binding.callback.CheckedChangeListener(this, 5);
        mCallback2 = new app.binding.callback.CheckedChangeListener(this, 2);
        mCallback8 = new app.binding.callback.CheckedChangeListener(this, 8);
        mCallback6 = new app.binding.callback.CheckedChangeListener(this, 6);
        mCallback4 = new app.binding.callback.CheckedChangeListener(this, 4);
        // Runs after all views and callbacks exist, so the first executeBindings can check buttons
        // and attach all nine listeners.
        invalidateAll();
    }

    /**
     * mDirtyFlags bits: 0x1 detached, 0x2 buttonPressed, 0x4 inserted, 0x8 view model replaced,
     * 0x10 everything. Each group mask (0x19, 0x1a, 0x1c) contains 0x10 and 0x8, so storing 0x10
     * refreshes every group and is the only bit that attaches listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, including the initial -1L before invalidateAll replaces it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 1 is handled; other ids return false and change nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is the view model
        if (1 == variableId) {
            setViewModel((app.clone.dialog.PenActionsDialog.PenActionsState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 refreshes all three groups against the new model but does not reattach listeners.
     * That is not needed, since each callback reads mViewModel at the moment it fires.
     */
    @Override
    public void setViewModel(@Nullable app.clone.dialog.PenActionsDialog.PenActionsState ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The slot order (detached, buttonPressed, inserted) differs from the on-screen group order
     * (detached, inserted, buttonPressed), so match slots by the field each registration uses.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetachedField(fieldId);
            case 1 :
                return onChangeButtonPressedField(fieldId);
            case 2 :
                return onChangeInsertedField(fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a whole-value change of the ObservableField, marks 0x1; other ids return
     * false and schedule nothing.
     */
    public final boolean onChangeDetachedField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x2 for buttonPressed under the same fieldId 0 rule.
     */
    public final boolean onChangeButtonPressedField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x4 for inserted under the same fieldId 0 rule.
     */
    public final boolean onChangeInsertedField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock, so a change that lands during the
        // pass sets a new bit for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        app.clone.dialog.PenActionsDialog.PenActionsState viewModel = mViewModel;
        boolean viewModelDetachedStartApp;
        boolean viewModelDetachedExitApp;
        boolean viewModelDetachedNone;
        boolean viewModelButtonPressedStartApp;
        boolean viewModelButtonPressedExitApp;
        boolean viewModelButtonPressedNone;
        boolean viewModelInsertedExitApp;
        boolean viewModelInsertedStartApp;
        boolean viewModelInsertedNone;

        // 0x1f is the union of all input bits; if none is set, the final else leaves every result
        // false.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // viewModel.detached
                androidx.databinding.ObservableField<com.ixletia.appcloner.CloneSettings.StartExitAction> viewModelDetachedField;
                if (viewModel != null) {
                    viewModelDetachedField = viewModel.detached;
                } else {
                    viewModelDetachedField = null;
                }
                // Registers slot 0 to this field, or clears it when the model is null, so later
                // changes to detached reach onFieldChange as localFieldId 0.
                updateRegistration(0, viewModelDetachedField);
                // read viewModel.detached.get()
                com.ixletia.appcloner.CloneSettings.StartExitAction viewModelDetached;
                // A null field yields a null value, and the comparisons below then make all three
                // results false.
                if (viewModelDetachedField != null) {
                    viewModelDetached = viewModelDetachedField.get();
                } else {
                    viewModelDetached = null;
                }
                // Enum values are compared by identity; a null value, or any constant other than
                // these three, leaves the whole detached group unchecked.
                viewModelDetachedStartApp = (viewModelDetached) == (com.ixletia.appcloner.CloneSettings.StartExitAction.START_APP);
                viewModelDetachedNone = (viewModelDetached) == (com.ixletia.appcloner.CloneSettings.StartExitAction.NONE);
                viewModelDetachedExitApp = (viewModelDetached) == (com.ixletia.appcloner.CloneSettings.StartExitAction.EXIT_APP);
            } else {
                viewModelDetachedNone = false;
                viewModelDetachedStartApp = false;
                viewModelDetachedExitApp = false;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // viewModel.buttonPressed
                androidx.databinding.ObservableField<com.ixletia.appcloner.CloneSettings.StartExitAction> viewModelButtonPressedField;
                if (viewModel != null) {
                    viewModelButtonPressedField = viewModel.buttonPressed;
                } else {
                    viewModelButtonPressedField = null;
                }
                // Slot 1 tracks buttonPressed, matching onChangeButtonPressedField.
                updateRegistration(1, viewModelButtonPressedField);
                // read viewModel.buttonPressed.get()
                com.ixletia.appcloner.CloneSettings.StartExitAction viewModelButtonPressed;
                if (viewModelButtonPressedField != null) {
                    viewModelButtonPressed = viewModelButtonPressedField.get();
                } else {
                    viewModelButtonPressed = null;
                }
                // Same identity checks; buttonPressed EXIT_APP, for example, yields false, true,
                // false for START_APP, EXIT_APP, NONE.
                viewModelButtonPressedStartApp = (viewModelButtonPressed) == (com.ixletia.appcloner.CloneSettings.StartExitAction.START_APP);
                viewModelButtonPressedExitApp = (viewModelButtonPressed) == (com.ixletia.appcloner.CloneSettings.StartExitAction.EXIT_APP);
                viewModelButtonPressedNone = (viewModelButtonPressed) == (com.ixletia.appcloner.CloneSettings.StartExitAction.NONE);
            } else {
                viewModelButtonPressedNone = false;
                viewModelButtonPressedStartApp = false;
                viewModelButtonPressedExitApp = false;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // viewModel.inserted
                androidx.databinding.ObservableField<com.ixletia.appcloner.CloneSettings.StartExitAction> viewModelInsertedField;
                if (viewModel != null) {
                    viewModelInsertedField = viewModel.inserted;
                } else {
                    viewModelInsertedField = null;
                }
                // Slot 2 tracks inserted, matching onChangeInsertedField.
                updateRegistration(2, viewModelInsertedField);
                // read viewModel.inserted.get()
                com.ixletia.appcloner.CloneSettings.StartExitAction viewModelInserted;
                if (viewModelInsertedField != null) {
                    viewModelInserted = viewModelInsertedField.get();
                } else {
                    viewModelInserted = null;
                }
                viewModelInsertedExitApp = (viewModelInserted) == (com.ixletia.appcloner.CloneSettings.StartExitAction.EXIT_APP);
                viewModelInsertedStartApp = (viewModelInserted) == (com.ixletia.appcloner.CloneSettings.StartExitAction.START_APP);
                viewModelInsertedNone = (viewModelInserted) == (com.ixletia.appcloner.CloneSettings.StartExitAction.NONE);
            } else {
                viewModelInsertedNone = false;
                viewModelInsertedExitApp = false;
                viewModelInsertedStartApp = false;
            }
        } else {
            viewModelInsertedNone = false;
            viewModelDetachedNone = false;
            viewModelDetachedStartApp = false;
            viewModelButtonPressedNone = false;
            viewModelInsertedExitApp = false;
            viewModelInsertedStartApp = false;
            viewModelButtonPressedStartApp = false;
            viewModelButtonPressedExitApp = false;
            viewModelDetachedExitApp = false;
        }
        // All three buttons in the group are written each time, so the previously checked one is
        // cleared. For example, detached START_APP gives radioOne false, radioTwo true and
        // radioThree false.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioOne, viewModelDetachedNone);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioTwo, viewModelDetachedStartApp);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioThree, viewModelDetachedExitApp);
        }
        // Listeners are attached only on a full invalidation, so field or model changes do not
        // replace them.
        if ((dirtyFlags & 0x10L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioOne, mCallback1
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioTwo, mCallback2
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioThree, mCallback3
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioFour, mCallback4
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioFive, mCallback5
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioSix, mCallback6
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioSeven, mCallback7
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioEight, mCallback8
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioNine, mCallback9
                    , (androidx.databinding.InverseBindingListener)null);
        }
        // Inserted is shown on the middle group; setChecked skips buttons already in the requested
        // state, so a rebind caused by a button's own callback does not fire it again.
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioFour, viewModelInsertedNone);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioFive, viewModelInsertedStartApp);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioSix, viewModelInsertedExitApp);
        }
        // buttonPressed is shown on the last group: radioSeven NONE, radioEight START_APP,
        // radioNine EXIT_APP.
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioSeven, viewModelButtonPressedNone);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioEight, viewModelButtonPressedStartApp);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioNine, viewModelButtonPressedExitApp);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton button, boolean isChecked) {
        // Each case copies mViewModel into a local before the null check, so a concurrent
        // setViewModel cannot null it between the check and the call. The checked state is passed
        // on both checking and unchecking, and a null model drops the event.
        switch(sourceId) {
            // Id 3 is radioThree, the EXIT_APP button of the detached group.
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                app.clone.dialog.PenActionsDialog.PenActionsState viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setDetachedAction((isChecked), com.ixletia.appcloner.CloneSettings.StartExitAction.EXIT_APP);
                }
                break;
            }
            // Id 1 is radioOne, the NONE button of the detached group.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                app.clone.dialog.PenActionsDialog.PenActionsState viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setDetachedAction((isChecked), com.ixletia.appcloner.CloneSettings.StartExitAction.NONE);
                }
                break;
            }
            // Id 9 is radioNine, the EXIT_APP button of the buttonPressed group.
            case 9: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                app.clone.dialog.PenActionsDialog.PenActionsState viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setButtonPressedAction((isChecked), com.ixletia.appcloner.CloneSettings.StartExitAction.EXIT_APP);
                }
                break;
            }
            // Id 7 is radioSeven, the NONE button of the buttonPressed group.
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                app.clone.dialog.PenActionsDialog.PenActionsState viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setButtonPressedAction((isChecked), com.ixletia.appcloner.CloneSettings.StartExitAction.NONE);
                }
                break;
            }
            // Id 5 is radioFive, the START_APP button of the inserted group.
            case 5: {
                // localize variables for thread safety
                // viewModel
                app.clone.dialog.PenActionsDialog.PenActionsState viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setInsertedAction((isChecked), com.ixletia.appcloner.CloneSettings.StartExitAction.START_APP);
                }
                break;
            }
            // Id 2 is radioTwo, the START_APP button of the detached group.
            case 2: {
                // localize variables for thread safety
                // viewModel
                app.clone.dialog.PenActionsDialog.PenActionsState viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setDetachedAction((isChecked), com.ixletia.appcloner.CloneSettings.StartExitAction.START_APP);
                }
                break;
            }
            // Id 8 is radioEight, the START_APP button of the buttonPressed group.
            case 8: {
                // localize variables for thread safety
                // viewModel
                app.clone.dialog.PenActionsDialog.PenActionsState viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setButtonPressedAction((isChecked), com.ixletia.appcloner.CloneSettings.StartExitAction.START_APP);
                }
                break;
            }
            // Id 6 is radioSix, the EXIT_APP button of the inserted group.
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                app.clone.dialog.PenActionsDialog.PenActionsState viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setInsertedAction((isChecked), com.ixletia.appcloner.CloneSettings.StartExitAction.EXIT_APP);
                }
                break;
            }
            // Id 4 is radioFour, the NONE button of the inserted group.
            case 4: {
                // localize variables for thread safety
                // viewModel
                app.clone.dialog.PenActionsDialog.PenActionsState viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setInsertedAction((isChecked), com.ixletia.appcloner.CloneSettings.StartExitAction.NONE);
                }
                break;
            }
        }
    }
}
