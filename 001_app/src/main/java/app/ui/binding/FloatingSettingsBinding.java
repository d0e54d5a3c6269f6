/*
 * Binds a settings screen for a floating back button to a FloatingBackButtonState view model, in
 * both directions. Three observables on the model (opacity, enabled, size) are registered under
 * local ids 0 to 2, and changes to them set bits in mDirtyFlags. executeBindings clears those bits
 * and uses them to decide which views to refresh. The check boxes write their state back through
 * inverse listeners. The radio buttons and the value button send events through numbered callbacks
 * into the model's setters and into a ValueDialog. Every path reads mViewModel when it runs and
 * does nothing while it is null.
 */
package app.ui.binding;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import app.clone.dialog.FloatingBackButtonDialog;
import app.clone.dialog.ValueDialog;

import util.EnableDisableLinearLayout;

public class FloatingSettingsBinding extends FloatingSettingsBindingBase implements app.binding.callback.CheckedChangeListener.CheckedChangeHandler, app.binding.callback.ClickHandler.ClickCallback {

    /**
     * Both are null, so mapBindings gets no included layouts and no id-to-slot map and finds the
     * 14 bound views by their binding tags alone.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.ScrollView rootScrollView;
    @NonNull
    public final android.widget.CheckBox enabledCheckBox;
    @NonNull
    public final android.widget.CheckBox doubleBackTapCheckBox;
    @NonNull
    public final android.widget.CheckBox positionPerScreenCheckBox;
    @NonNull
    public final android.widget.Button valueButton;
    @NonNull
    public final android.widget.TextView opacityText;
    @NonNull
    public final EnableDisableLinearLayout settingsLayout;
    @NonNull
    public final android.widget.RadioButton smallSizeRadio;
    @NonNull
    public final android.widget.RadioButton largeSizeRadio;
    @NonNull
    public final android.widget.RadioButton mediumSizeRadio;
    @NonNull
    public final android.widget.RadioButton hugeSizeRadio;
    @NonNull
    public final android.widget.RadioButton longPressNoneRadio;
    @NonNull
    public final android.widget.RadioButton hideTemporarilyRadio;
    @NonNull
    public final android.widget.RadioButton hidePermanentlyRadio;
    /**
     * Each of these listeners only forwards to _internalCallbackOnCheckedChanged with the flag
     * given in the constructor. That flag, not the field, decides which view model method runs.
     */
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener longPressNoneListener;
    @Nullable
    public final android.view.View.OnClickListener valueClickListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener largeSizeListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener smallSizeListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mediumSizeListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener hideTemporarilyListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener hugeSizeListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener hidePermanentlyListener;
    /**
     * Runs when the user toggles enabledCheckBox and writes the new state back into the model's
     * ObservableBoolean.
     */
    public InverseBindingListener enabledCheckBoxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.enabled.get()
            //         is viewModel.enabled.set(checked)
            boolean checked = enabledCheckBox.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.enabled
            androidx.databinding.ObservableBoolean viewModelEnabled = null;
            // viewModel
            FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model yet, the toggle is dropped and the model keeps its old value.
            if (viewModelJavaLangObjectNull) {



                viewModelEnabled = viewModel.enabled;

                if (viewModelEnabled != null) {
                    // ObservableBoolean.set notifies only when the value changes. The registration
                    // at local id 1 then reaches onChangeViewModelEnabled, which sets bit 0x2, so
                    // settingsLayout's enabled state follows on the next rebind.
                    viewModelEnabled.set(((boolean) (checked)));
                }
            }
        }
    };
    /**
     * Writes the check box state into the plain doubleBackTap field. A plain field notifies
     * nobody, so no rebind follows this write.
     */
    public InverseBindingListener firstCheckBoxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.doubleBackTap
            //         is viewModel.doubleBackTap = checked
            boolean checked = doubleBackTapCheckBox.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // The value is stored, but the box is only refreshed from it when bit 0x8 or 0x10
                // is dirty.
                viewModel.doubleBackTap = ((boolean) (checked));
            }
        }
    };
    /**
     * Same as the listener above, for the plain positionPerScreen field. The write triggers no
     * rebind.
     */
    public InverseBindingListener secondCheckBoxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.positionPerScreen
            //         is viewModel.positionPerScreen = checked
            boolean checked = positionPerScreenCheckBox.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.positionPerScreen = ((boolean) (checked));
            }
        }
    };
    // dirty flags: 0x1 opacity, 0x2 enabled, 0x4 size, 0x8 viewModel, 0x10 everything
    public long mDirtyFlags = -1L;

    /**
     * mapBindings collects the tagged views into a 14-slot array, indices 0 to 13. The private
     * constructor then reads views out of it by fixed index.
     */
    public FloatingSettingsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FloatingSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots. It matches local field ids 0, 1 and 2 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        // Clears the binding tag that mapBindings used to find the view, leaving the tag free once
        // the view is held in a field.
        this.rootScrollView.setTag(null);
        this.enabledCheckBox = (android.widget.CheckBox) bindings[1];
        this.enabledCheckBox.setTag(null);
        this.doubleBackTapCheckBox = (android.widget.CheckBox) bindings[10];
        this.doubleBackTapCheckBox.setTag(null);
        this.positionPerScreenCheckBox = (android.widget.CheckBox) bindings[11];
        this.positionPerScreenCheckBox.setTag(null);
        this.valueButton = (android.widget.Button) bindings[12];
        this.valueButton.setTag(null);
        this.opacityText = (android.widget.TextView) bindings[13];
        this.opacityText.setTag(null);
        this.settingsLayout = (util.EnableDisableLinearLayout) bindings[2];
        this.settingsLayout.setTag(null);
        this.smallSizeRadio = (android.widget.RadioButton) bindings[3];
        this.smallSizeRadio.setTag(null);
        this.largeSizeRadio = (android.widget.RadioButton) bindings[4];
        this.largeSizeRadio.setTag(null);
        this.mediumSizeRadio = (android.widget.RadioButton) bindings[5];
        this.mediumSizeRadio.setTag(null);
        this.hugeSizeRadio = (android.widget.RadioButton) bindings[6];
        this.hugeSizeRadio.setTag(null);
        this.longPressNoneRadio = (android.widget.RadioButton) bindings[7];
        this.longPressNoneRadio.setTag(null);
        this.hideTemporarilyRadio = (android.widget.RadioButton) bindings[8];
        this.hideTemporarilyRadio.setTag(null);
        this.hidePermanentlyRadio = (android.widget.RadioButton) bindings[9];
        this.hidePermanentlyRadio.setTag(null);
        setRootTag(root);
        // listeners
        this.longPressNoneListener = new app.binding.callback.CheckedChangeListener(this, 5);
        this.valueClickListener = new app.binding.callback.ClickHandler(this, 8);
        this.largeSizeListener = new app.binding.callback.CheckedChangeListener(this, 2);
        this.smallSizeListener = new app.binding.callback.CheckedChangeListener(this, 1);
        this.mediumSizeListener = new app.binding.callback.CheckedChangeListener(this, 3);
        this.hideTemporarilyListener = new app.binding.callback.CheckedChangeListener(this, 6);
        this.hugeSizeListener = new app.binding.callback.CheckedChangeListener(this, 4);
        this.hidePermanentlyListener = new app.binding.callback.CheckedChangeListener(this, 7);
        // Leaves only bit 0x10 set, so the first executeBindings reads every value and also
        // attaches all listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR. Every mask tested in executeBindings includes
            // 0x10, so this one bit forces every branch.
            mDirtyFlags = 0x10L;
        }
        // Schedules executeBindings rather than running it right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change has not been applied to the views yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 opacity, 1 enabled, 2 size. Any
        // other id returns false and marks nothing.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelOpacity(fieldId);
        case 1 :
            return onChangeViewModelEnabled(fieldId);
        case 2 :
            return onChangeViewModelSize(fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelOpacity(int fieldId) {
        // Only fieldId 0, the whole-object change that an observable sends from set, is handled. A
        // true result makes the caller request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelEnabled(int fieldId) {
        // Same pattern for the enabled observable, marking bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelSize(int fieldId) {
        // Same pattern for the size observable, marking bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 1, the view model, is accepted. Any other id returns false and changes
        // nothing.
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((FloatingBackButtonDialog.FloatingBackButtonState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FloatingBackButtonDialog.FloatingBackButtonState ViewModel) {
        // The model is stored before the flag is set, so a rebind triggered by the flag reads the
        // new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of the masks 0x19, 0x1a, 0x1c and 0x18, so every value is read again
            // from the new model. Listeners are not attached again here; they read mViewModel when
            // they fire.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding that property 1, the view model, changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while binding
        // runs sets fresh bits and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelPositionPerScreen = false;
        com.ixletia.appcloner.CloneSettings.FloatingViewSize viewModelSizeGet = null;
        boolean viewModelSizeGetFloatingViewSizeLARGE = false;
        com.ixletia.appcloner.CloneSettings.FloatingBackButtonLongPressAction viewModelLongPressAction = null;
        java.lang.String viewModelOpacityGet = null;
        FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;
        java.lang.String viewModelOpacityGetJavaLangObjectNullViewModelOpacityGetJavaLangString = null;
        int viewModelOpacityGet1 = 0;
        boolean viewModelSizeGetFloatingViewSizeHUGE = false;
        androidx.databinding.ObservableInt viewModelOpacity = null;
        androidx.databinding.ObservableField<com.ixletia.appcloner.CloneSettings.FloatingViewSize> viewModelSize = null;
        boolean viewModelEnabledGet = false;
        boolean viewModelDoubleBackTap = false;
        boolean viewModelLongPressActionFloatingBackButtonLongPressActionNONE = false;
        boolean viewModelSizeGetFloatingViewSizeSMALL = false;
        boolean viewModelSizeGetFloatingViewSizeMEDIUM = false;
        boolean viewModelLongPressActionFloatingBackButtonLongPressActionHIDE_FOR_SCREEN_TEMPORARILY = false;
        androidx.databinding.ObservableBoolean viewModelEnabled = null;
        boolean viewModelLongPressActionFloatingBackButtonLongPressActionHIDE_FOR_SCREEN_PERMANENTLY = false;

        // 0x1f covers all five bits, so this block runs on any pending change.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Opacity is read again when opacity (0x1), the view model (0x8) or everything (0x10)
            // is dirty.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.opacity
                        viewModelOpacity = viewModel.opacity;
                    }
                    // Moves registration slot 0 to the current opacity observable, or clears it
                    // when the model or its field is null, so later changes arrive as localFieldId
                    // 0.
                    updateRegistration(0, viewModelOpacity);


                    if (viewModelOpacity != null) {
                        // read viewModel.opacity.get()
                        viewModelOpacityGet1 = viewModelOpacity.get();
                    }
                    // With no model or no opacity observable the value stays 0, so the text
                    // becomes "0%". An opacity of 75 becomes "75" and then "75%".
                    viewModelOpacityGet = java.lang.Integer.toString(viewModelOpacityGet1);
                    // opacity shown as a percentage
                    viewModelOpacityGetJavaLangObjectNullViewModelOpacityGetJavaLangString = new StringBuilder().append(viewModelOpacityGet).append('%').toString();
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabled
                        viewModelEnabled = viewModel.enabled;
                    }
                    // Registers slot 1 so that toggling enabled comes back through
                    // onChangeViewModelEnabled.
                    updateRegistration(1, viewModelEnabled);


                    if (viewModelEnabled != null) {
                        // read viewModel.enabled.get()
                        viewModelEnabledGet = viewModelEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.size
                        viewModelSize = viewModel.size;
                    }
                    // Registers slot 2 so that a new size comes back through
                    // onChangeViewModelSize.
                    updateRegistration(2, viewModelSize);


                    if (viewModelSize != null) {
                        // read viewModel.size.get()
                        viewModelSizeGet = viewModelSize.get();
                    }


                    // Each size gets one flag compared by identity, so at most one radio is
                    // checked. A null size leaves all four unchecked.
                    viewModelSizeGetFloatingViewSizeLARGE = (viewModelSizeGet) == (com.ixletia.appcloner.CloneSettings.FloatingViewSize.LARGE);
                    viewModelSizeGetFloatingViewSizeMEDIUM = (viewModelSizeGet) == (com.ixletia.appcloner.CloneSettings.FloatingViewSize.MEDIUM);
                    viewModelSizeGetFloatingViewSizeSMALL = (viewModelSizeGet) == (com.ixletia.appcloner.CloneSettings.FloatingViewSize.SMALL);
                    viewModelSizeGetFloatingViewSizeHUGE = (viewModelSizeGet) == (com.ixletia.appcloner.CloneSettings.FloatingViewSize.HUGE);
            }
            // These three are plain fields with no registration. A change to them alone does not
            // show until the view model is set again or everything is invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.positionPerScreen
                        viewModelPositionPerScreen = viewModel.positionPerScreen;
                        // read viewModel.longPressAction
                        viewModelLongPressAction = viewModel.longPressAction;
                        // read viewModel.doubleBackTap
                        viewModelDoubleBackTap = viewModel.doubleBackTap;
                    }


                    // As with size, a null action leaves all three long-press radios unchecked.
                    viewModelLongPressActionFloatingBackButtonLongPressActionHIDE_FOR_SCREEN_TEMPORARILY = (viewModelLongPressAction) == (com.ixletia.appcloner.CloneSettings.FloatingBackButtonLongPressAction.HIDE_FOR_SCREEN_TEMPORARILY);
                    viewModelLongPressActionFloatingBackButtonLongPressActionNONE = (viewModelLongPressAction) == (com.ixletia.appcloner.CloneSettings.FloatingBackButtonLongPressAction.NONE);
                    viewModelLongPressActionFloatingBackButtonLongPressActionHIDE_FOR_SCREEN_PERMANENTLY = (viewModelLongPressAction) == (com.ixletia.appcloner.CloneSettings.FloatingBackButtonLongPressAction.HIDE_FOR_SCREEN_PERMANENTLY);
            }
        }
        // The same value checks the box and enables or disables the whole settingsLayout, so an
        // unchecked box disables the settings below it.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.enabledCheckBox, viewModelEnabledGet);
            this.settingsLayout.setEnabled(viewModelEnabledGet);
        }
        // Listeners are attached only on a full invalidation. They need no rebinding when the
        // model changes, because each reads mViewModel when it fires.
        if ((dirtyFlags & 0x10L) != 0) {

            // The check boxes get only an inverse listener that writes back into the model. The
            // radios further down get only a forward listener that calls a model method.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.enabledCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, enabledCheckBoxandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.doubleBackTapCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, firstCheckBoxandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.positionPerScreenCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, secondCheckBoxandroidCheckedAttrChanged);
            this.valueButton.setOnClickListener(valueClickListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.smallSizeRadio, this.smallSizeListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.largeSizeRadio, this.largeSizeListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mediumSizeRadio, this.mediumSizeListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.hugeSizeRadio, this.hugeSizeListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.longPressNoneRadio, this.longPressNoneListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.hideTemporarilyRadio, this.hideTemporarilyListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.hidePermanentlyRadio, this.hidePermanentlyListener, (androidx.databinding.InverseBindingListener)null);
        }
        // doubleBackTap, positionPerScreen and the long-press radios refresh only when the view
        // model or everything is dirty.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.doubleBackTapCheckBox, viewModelDoubleBackTap);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.positionPerScreenCheckBox, viewModelPositionPerScreen);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.longPressNoneRadio, viewModelLongPressActionFloatingBackButtonLongPressActionNONE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.hideTemporarilyRadio, viewModelLongPressActionFloatingBackButtonLongPressActionHIDE_FOR_SCREEN_TEMPORARILY);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.hidePermanentlyRadio, viewModelLongPressActionFloatingBackButtonLongPressActionHIDE_FOR_SCREEN_PERMANENTLY);
        }
        // The percentage text is built above under the same 0x19 mask, so it is always current
        // when applied.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.opacityText, viewModelOpacityGetJavaLangObjectNullViewModelOpacityGetJavaLangString);
        }
        // The size radios refresh when size, the view model or everything is dirty.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.smallSizeRadio, viewModelSizeGetFloatingViewSizeSMALL);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.largeSizeRadio, viewModelSizeGetFloatingViewSizeLARGE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mediumSizeRadio, viewModelSizeGetFloatingViewSizeMEDIUM);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.hugeSizeRadio, viewModelSizeGetFloatingViewSizeHUGE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnCheckedChanged(int flag, android.widget.CompoundButton button, boolean isChecked) {
        // The flag comes from the listener's constructor argument. Each case reads mViewModel
        // again and does nothing while it is null.
        switch(flag) {
            case 5: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // isChecked is passed through, so both checking and unchecking reach the
                    // model.
                    viewModel.setLongPressNone(isChecked);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Each size case passes its own enum constant with isChecked and leaves the
                    // choice to setSize.
                    viewModel.setSize(isChecked, com.ixletia.appcloner.CloneSettings.FloatingViewSize.LARGE);
                }
                break;
            }
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setSize(isChecked, com.ixletia.appcloner.CloneSettings.FloatingViewSize.SMALL);
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setSize(isChecked, com.ixletia.appcloner.CloneSettings.FloatingViewSize.MEDIUM);
                }
                break;
            }
            case 6: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Hide temporarily uses flag 6.
                    viewModel.setHideTemporarily(isChecked);
                }
                break;
            }
            case 4: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setSize(isChecked, com.ixletia.appcloner.CloneSettings.FloatingViewSize.HUGE);
                }
                break;
            }
            case 7: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Hide permanently uses flag 7.
                    viewModel.setHidePermanently(isChecked);
                }
                break;
            }
        }
    }
    /**
     * The flag is not read, because valueButton, flag 8, is the only view using this click path.
     */
    @Override
    public final void _internalCallbackOnClick(int flag, android.view.View view) {

        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        FloatingBackButtonDialog.FloatingBackButtonState viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            Context context = viewModel.getContext();
            java.lang.Integer color = viewModel.color;
            // Opens a ValueDialog built from the model, its context and its color, which is an
            // Integer and may be null. Nothing opens while there is no model.
            new ValueDialog(viewModel, context, color).show();
        }
    }
}
