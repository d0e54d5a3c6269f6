/*
 * Keeps a scrolling settings panel of three radio buttons and two checkboxes in step with an
 * ImmersiveModeState view model. Four ObservableBoolean fields of the model are watched through
 * registration slots 0 to 3. A change there reaches onFieldChange, sets a bit in mDirtyFlags and
 * asks for a rebind; executeBindings then reads the bits and pushes only the affected checked and
 * enabled states to the views. Input flows back two ways: the radio buttons call model methods
 * through CheckedChangeListener instances routed by source id, while the two checkboxes write
 * model fields through inverse listeners.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixletia.appcloner.R;

/**
 * Implements CheckedChangeHandler so that each CheckedChangeListener built in the constructor can
 * hand its source id and new checked state back to _internalCallbackOnCheckedChanged.
 */
public class SettingsToggleBindingImpl extends SettingsToggleBindingBase implements app.binding.callback.CheckedChangeListener.CheckedChangeHandler {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps one view id to slot 6 of the bindings array, so mapBindings stores the view with
        // that id at index 6, which the constructor passes to the base class as a TextView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dup_0x7f0a00c4, 6);
    }
    // views
    @NonNull
    public final android.widget.ScrollView scrollRoot;
    @NonNull
    public final android.widget.RadioButton radioOne;
    @NonNull
    public final android.widget.RadioButton radioTwo;
    @NonNull
    public final android.widget.RadioButton radioThree;
    @NonNull
    public final android.widget.CheckBox checkBox;
    // listeners
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback1;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback3;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback2;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        // Runs when enableCheck's checked state changes from the view side and copies it into
        // viewModel.immersiveModeIgnoreNotch; a null view model or a null field drops the new
        // value without error.
        @Override
        public void onChange() {
            // Inverse of viewModel.immersiveModeIgnoreNotch
            //         is viewModel.immersiveModeIgnoreNotch.set((ignoreNotch))
            boolean ignoreNotch = enableCheck.isChecked();
            // viewModel
            app.clone.dialog.ImmersiveModeDialog.ImmersiveModeState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.immersiveModeIgnoreNotch != null
                boolean viewModelImmersiveModeIgnoreNotchJavaLangObjectNull = false;
                // viewModel.immersiveModeIgnoreNotch
                androidx.databinding.ObservableBoolean viewModelImmersiveModeIgnoreNotch = viewModel.immersiveModeIgnoreNotch;
                // viewModel.immersiveModeIgnoreNotch != null
                viewModelImmersiveModeIgnoreNotchJavaLangObjectNull = (viewModelImmersiveModeIgnoreNotch) != (null);


                // ObservableBoolean.set notifies only when the value differs, and the resulting
                // rebind pushes the same value back to enableCheck, where setChecked leaves an
                // equal state untouched, so the round trip does not loop.
                if (viewModelImmersiveModeIgnoreNotchJavaLangObjectNull) {
                    viewModelImmersiveModeIgnoreNotch.set(ignoreNotch);
                }
            }
        }
    };
    /**
     * Same pattern as checkedListener, but for checkBox: its checked state is written into
     * viewModel.transparentNavigationBar, skipped when the model or that field is null.
     */
    public androidx.databinding.InverseBindingListener checkBoxListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.transparentNavigation
            //         is viewModel.transparentNavigationBar.set((transparentNavigation))
            boolean transparentNavigation = checkBox.isChecked();
            // viewModel
            app.clone.dialog.ImmersiveModeDialog.ImmersiveModeState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.transparentNavigationBar
            androidx.databinding.ObservableBoolean viewModelTransparentNavigationBar = null;
            // viewModel.transparentNavigationBar != null
            boolean viewModelTransparentNavigationBarJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelTransparentNavigationBar = viewModel.transparentNavigationBar;
                // viewModel.transparentNavigationBar != null
                viewModelTransparentNavigationBarJavaLangObjectNull = (viewModelTransparentNavigationBar) != (null);
                if (viewModelTransparentNavigationBarJavaLangObjectNull) {




                    viewModelTransparentNavigationBar.set(transparentNavigation);
                }
            }
        }
    };
    // bits of the bindings that still have to be executed
    public long mDirtyFlags = -1L;

    /**
     * mapBindings collects seven views into indexes 0 to 6: the ScrollView root at 0, the buttons
     * at 1 to 5 and the id-only TextView at 6.
     */
    public SettingsToggleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SettingsToggleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, 0 to 3, later filled by updateRegistration in
        // executeBindings; indexes 3 and 6 go to the base class, which exposes index 3 as
        // enableCheck.
        super(bindingComponent, root, 4
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the binding tags that mapBindings used to locate each view, so they do not linger
        // on the widgets.
        this.enableCheck.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.radioOne = (android.widget.RadioButton) bindings[1];
        this.radioOne.setTag(null);
        this.radioTwo = (android.widget.RadioButton) bindings[2];
        this.radioTwo.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[4];
        this.checkBox.setTag(null);
        this.radioThree = (android.widget.RadioButton) bindings[5];
        this.radioThree.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.binding.callback.CheckedChangeListener(this, 2);
        // Together with mCallback1 above, which carries id 2, each radio button gets its own
        // source id: executeBindings attaches mCallback2 (id 1) to radioOne, mCallback1 (id 2) to
        // radioTwo and mCallback3 (id 3) to radioThree.
        mCallback3 = new app.binding.callback.CheckedChangeListener(this, 3);
        mCallback2 = new app.binding.callback.CheckedChangeListener(this, 1);
        // Must run last, after every view field is assigned, so that the first executeBindings
        // sees the full-rebind bit and binds every view and listener.
        invalidateAll();
    }

    /**
     * mDirtyFlags bits: 0x1 immersiveMode, 0x2 preventImmersiveMode, 0x4 transparentNavigationBar,
     * 0x8 immersiveModeIgnoreNotch, 0x10 view model replaced, 0x20 everything. Every mask tested
     * in executeBindings includes 0x20, so storing only 0x20 forces a full rebind and also
     * replaces the initial -1L.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, including before the first executeBindings has run.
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
     * Only variable id 1 is known here; any other id returns false and leaves the current view
     * model as it is.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is the view model
        if (1 == variableId) {
            setViewModel((app.clone.dialog.ImmersiveModeDialog.ImmersiveModeState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is in every mask except the listener one, so a new model re-reads all four fields
     * and re-points slots 0 to 3 at its observables. With a null model every slot is registered
     * with null and all checked and enabled values bind as false.
     */
    @Override
    public void setViewModel(@Nullable app.clone.dialog.ImmersiveModeDialog.ImmersiveModeState ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 immersiveMode, 1
     * preventImmersiveMode, 2 transparentNavigationBar, 3 immersiveModeIgnoreNotch. Returning true
     * asks the base class to schedule a rebind; an unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledField(fieldId);
            case 1 :
                return onChangeBottomField(fieldId);
            case 2 :
                return onChangeTopField(fieldId);
            case 3 :
                return onChangeCheckedField(fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change an ObservableBoolean reports, marks bit 0x1; any
     * other id returns false, so no rebind is scheduled.
     */
    public final boolean onChangeEnabledField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x2 for preventImmersiveMode under the same fieldId 0 rule.
     */
    public final boolean onChangeBottomField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x4 for transparentNavigationBar under the same fieldId 0 rule.
     */
    public final boolean onChangeTopField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x8 for immersiveModeIgnoreNotch under the same fieldId 0 rule.
     */
    public final boolean onChangeCheckedField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change that arrives mid-pass
        // sets a fresh bit and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        app.clone.dialog.ImmersiveModeDialog.ImmersiveModeState viewModel = mViewModel;
        boolean immersiveMode;
        // !immersiveMode
        boolean immersiveModeJavaLangObjectNot;
        // viewModel.preventImmersiveMode
        androidx.databinding.ObservableBoolean viewModelPreventImmersiveMode;
        boolean transparentNavigationBar;
        boolean ignoreNotch;
        boolean preventImmersiveMode;

        // 0x3f covers every input bit; with none set, the defaults in the final else apply.
        if ((dirtyFlags & 0x3fL) != 0) {
            // immersiveMode is read for 0x33 rather than 0x31 because radioOne combines it with
            // preventImmersiveMode, so a change to bit 0x2 also needs it.
            if ((dirtyFlags & 0x33L) != 0) {
                // viewModel.immersiveMode
                androidx.databinding.ObservableBoolean viewModelImmersiveMode;
                if (viewModel != null) {
                    viewModelImmersiveMode = viewModel.immersiveMode;
                } else {
                    viewModelImmersiveMode = null;
                }
                // Points slot 0 at this observable, so its later changes come back through
                // onFieldChange with localFieldId 0.
                updateRegistration(0, viewModelImmersiveMode);
                if (viewModelImmersiveMode != null) {
                    // read viewModel.immersiveMode.get()
                    immersiveMode = viewModelImmersiveMode.get();
                } else {
                    immersiveMode = false;
                }
                // Records which branch of immersiveMode ? isPieOrLater : false is live. For
                // example, immersiveMode true with bit 0x1 dirty adds 0x200, which later lets
                // isPieOrLater be read.
                if ((dirtyFlags & 0x31L) != 0) {
                    if (immersiveMode) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // read !immersiveMode
                immersiveModeJavaLangObjectNot = !immersiveMode;
                // 0x80 means immersive mode is off, so radioOne depends on preventImmersiveMode;
                // 0x40 means it is on, and radioOne is plainly false.
                if ((dirtyFlags & 0x33L) != 0) {
                    if (immersiveModeJavaLangObjectNot) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
            } else {
                immersiveMode = false;
                immersiveModeJavaLangObjectNot = false;
            }
            // preventImmersiveMode feeds radioThree and, via the 0x80 branch, radioOne.
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    viewModelPreventImmersiveMode = viewModel.preventImmersiveMode;
                } else {
                    viewModelPreventImmersiveMode = null;
                }
                updateRegistration(1, viewModelPreventImmersiveMode);
                if (viewModelPreventImmersiveMode != null) {
                    // read viewModel.preventImmersiveMode.get()
                    preventImmersiveMode = viewModelPreventImmersiveMode.get();
                } else {
                    preventImmersiveMode = false;
                }
            } else {
                viewModelPreventImmersiveMode = null;
                preventImmersiveMode = false;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                // viewModel.transparentNavigationBar
                androidx.databinding.ObservableBoolean viewModelTransparentNavigationBar;
                if (viewModel != null) {
                    viewModelTransparentNavigationBar = viewModel.transparentNavigationBar;
                } else {
                    viewModelTransparentNavigationBar = null;
                }
                updateRegistration(2, viewModelTransparentNavigationBar);
                if (viewModelTransparentNavigationBar != null) {
                    // read viewModel.transparentNavigationBar.get()
                    transparentNavigationBar = viewModelTransparentNavigationBar.get();
                } else {
                    transparentNavigationBar = false;
                }
            } else {
                transparentNavigationBar = false;
            }
            // ignoreNotch drives only enableCheck's checked state.
            if ((dirtyFlags & 0x38L) != 0) {
                // viewModel.immersiveModeIgnoreNotch
                androidx.databinding.ObservableBoolean viewModelImmersiveModeIgnoreNotch;
                if (viewModel != null) {
                    viewModelImmersiveModeIgnoreNotch = viewModel.immersiveModeIgnoreNotch;
                } else {
                    viewModelImmersiveModeIgnoreNotch = null;
                }
                updateRegistration(3, viewModelImmersiveModeIgnoreNotch);
                if (viewModelImmersiveModeIgnoreNotch != null) {
                    // read viewModel.immersiveModeIgnoreNotch.get()
                    ignoreNotch = viewModelImmersiveModeIgnoreNotch.get();
                } else {
                    ignoreNotch = false;
                }
            } else {
                ignoreNotch = false;
            }
        } else {
            immersiveMode = false;
            immersiveModeJavaLangObjectNot = false;
            viewModelPreventImmersiveMode = null;
            ignoreNotch = false;
            transparentNavigationBar = false;
            preventImmersiveMode = false;
        }
        // read viewModel.isPieOrLater, only needed while immersive mode is on
        boolean viewModelIsPieOrLater = (dirtyFlags & 0x200L) != 0 && viewModel != null ? viewModel.isPieOrLater : false;
        boolean radioOneChecked;
        // Reads preventImmersiveMode again because the earlier block may have skipped it. For
        // example, immersiveMode false and preventImmersiveMode false give radioOneChecked true.
        if ((dirtyFlags & 0x80L) != 0) {
            if (viewModel != null) {
                viewModelPreventImmersiveMode = viewModel.preventImmersiveMode;
            }
            updateRegistration(1, viewModelPreventImmersiveMode);
            if (viewModelPreventImmersiveMode != null) {
                preventImmersiveMode = viewModelPreventImmersiveMode.get();
            }
            // read !viewModel.preventImmersiveMode.get()
            radioOneChecked = !preventImmersiveMode;
        } else {
            radioOneChecked = false;
        }
        long immersiveDirtyFlags = dirtyFlags & 0x33L;
        // read !immersiveMode ? !viewModel.preventImmersiveMode.get() : false
        if (immersiveDirtyFlags == 0 || !immersiveModeJavaLangObjectNot) {
            radioOneChecked = false;
        }
        long enabledDirtyFlags = dirtyFlags & 0x31L;
        // read immersiveMode ? viewModel.isPieOrLater : false
        boolean enableCheckEnabled = enabledDirtyFlags != 0 ? immersiveMode ? viewModelIsPieOrLater : false : false;
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.enableCheck, ignoreNotch);
        }
        // The same bits drive enableCheck's enabled state, radioTwo's checked state and checkBox's
        // enabled state, all from immersiveMode.
        if (enabledDirtyFlags != 0) {
            this.enableCheck.setEnabled(enableCheckEnabled);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioTwo, immersiveMode);
            this.checkBox.setEnabled(immersiveMode);
        }
        // Only the full-rebind bit attaches listeners, so a field or model change does not
        // reattach them. The checkboxes get only inverse listeners and the radio buttons only
        // change callbacks.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.enableCheck, (android.widget.CompoundButton.OnCheckedChangeListener)null
                    , checkedListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioOne, mCallback2
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioTwo, mCallback1
                    , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null
                    , checkBoxListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioThree, mCallback3
                    , (androidx.databinding.InverseBindingListener)null);
        }
        // Writes radioOne whenever the immersive bits were dirty, so a computed false also clears
        // an earlier check.
        if (immersiveDirtyFlags != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioOne, radioOneChecked);
        }
        // Mirrors transparentNavigationBar into checkBox.
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, transparentNavigationBar);
        }
        // Mirrors preventImmersiveMode into radioThree.
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioThree, preventImmersiveMode);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton button, boolean isChecked) {
        // Each case copies mViewModel into a local once, so a concurrent setViewModel cannot null
        // it between the check and the call; a null model drops the event.
        switch(sourceId) {
            // Id 2 is radioTwo; it passes the new state to onImmersiveEnabled on both checking and
            // unchecking.
            case 2: {
                // localize variables for thread safety
                // viewModel
                app.clone.dialog.ImmersiveModeDialog.ImmersiveModeState viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onImmersiveEnabled((isChecked));
                }
                break;
            }
            // Id 3 is radioThree; it forwards the new state to onPreventImmersiveEnabled.
            case 3: {
                // localize variables for thread safety
                // viewModel
                app.clone.dialog.ImmersiveModeDialog.ImmersiveModeState viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onPreventImmersiveEnabled((isChecked));
                }
                break;
            }
            // Id 1 is radioOne; it forwards the new state to onNoChangeEnabled.
            case 1: {
                // localize variables for thread safety
                // viewModel
                app.clone.dialog.ImmersiveModeDialog.ImmersiveModeState viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onNoChangeEnabled((isChecked));
                }
                break;
            }
        }
    }
}
