/*
 * Binds a rotation-lock settings screen to a RotationLockState view model. Four radio buttons
 * reflect and set the model's observable rotationLock value. An overlay check box is shown only
 * when the model reports overlays available and is enabled only for a fixed orientation. The
 * rotationLock observable sits in registration slot 0, and its changes set bit 0x1 in mDirtyFlags.
 * Setting the view model or invalidating sets the other two bits. executeBindings uses those bits
 * to choose what to refresh. Radio events go through numbered callbacks to applyRotationLock, and
 * the check box writes useOverlay back directly.
 */
package app.ui.binding;

import app.clone.dialog.RotationLockDialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

public class RotationLockBinding2 extends RotationLockBindingBase implements app.binding.callback.CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.ScrollView rootScrollView;
    @NonNull
    public final android.widget.RadioButton noneRadio;
    @NonNull
    public final android.widget.RadioButton autoRadio;
    @NonNull
    public final android.widget.RadioButton landscapeRadio;
    @NonNull
    public final android.widget.RadioButton portraitRadio;
    @NonNull
    public final android.widget.CheckBox overlayCheckBox;
    /**
     * Each listener forwards its own flag to _internalCallbackOnCheckedChanged, and that flag
     * selects the rotation lock value to apply.
     */
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener noneListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener autoListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener landscapeListener;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener portraitListener;
    /**
     * Writes the check box state into the plain useOverlay field. No observable is involved, so no
     * rebind follows.
     */
    public InverseBindingListener overlayCheckBoxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.useOverlay
            //         is viewModel.useOverlay = checked
            boolean checked = overlayCheckBox.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            RotationLockDialog.RotationLockState viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model, the toggle is not stored anywhere.
            if (viewModelJavaLangObjectNull) {




                viewModel.useOverlay = ((boolean) (checked));
            }
        }
    };
    // dirty flags: 0x1 rotationLock, 0x2 viewModel, 0x4 everything
    public long mDirtyFlags = -1L;

    public RotationLockBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5, matching the fixed indices read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RotationLockBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, local id 0, used for rotationLock.
        super(bindingComponent, root, 1);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.noneRadio = (android.widget.RadioButton) bindings[1];
        this.noneRadio.setTag(null);
        this.autoRadio = (android.widget.RadioButton) bindings[2];
        this.autoRadio.setTag(null);
        this.landscapeRadio = (android.widget.RadioButton) bindings[3];
        this.landscapeRadio.setTag(null);
        this.portraitRadio = (android.widget.RadioButton) bindings[4];
        this.portraitRadio.setTag(null);
        this.overlayCheckBox = (android.widget.CheckBox) bindings[5];
        this.overlayCheckBox.setTag(null);
        setRootTag(root);
        // listeners
        this.portraitListener = new app.binding.callback.CheckedChangeListener(this, 4);
        this.autoListener = new app.binding.callback.CheckedChangeListener(this, 2);
        this.landscapeListener = new app.binding.callback.CheckedChangeListener(this, 3);
        this.noneListener = new app.binding.callback.CheckedChangeListener(this, 1);
        // Sets bit 0x4 so the first binding reads everything and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is included in both masks tested in executeBindings, 0x7 and 0x6, so this single
            // bit forces every branch.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration. Any other id returns false.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelRotationLock(fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelRotationLock(int fieldId) {
        // Only the whole-object change id 0 marks rotationLock dirty and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 1, the view model, is accepted.
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((RotationLockDialog.RotationLockState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RotationLockDialog.RotationLockState ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls in both 0x7 and 0x6, so a new model refreshes the radios, the overlay
            // check box state and its visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes arriving during binding are
        // kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RotationLockDialog.RotationLockState viewModel = mViewModel;
        androidx.databinding.ObservableField<com.ixletia.appcloner.CloneSettings.RotationLock> viewModelRotationLock = null;
        com.ixletia.appcloner.CloneSettings.RotationLock viewModelRotationLockGet = null;
        boolean viewModelRotationLockGetRotationLockNONE = false;
        boolean viewModelRotationLockGetRotationLockAUTO = false;
        boolean viewModelRotationLockGetRotationLockLANDSCAPE = false;
        boolean viewModelRotationLockGetRotationLockPORTRAIT = false;
        boolean viewModelUseOverlay = false;
        boolean viewModelOverlayAvailable = false;
        int overlayCheckBoxVisibility = 0;

        // 0x7 matches any bit, so the rotation lock is read again on every pass that has work.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.rotationLock
                    viewModelRotationLock = viewModel.rotationLock;
                }
                // Keeps slot 0 pointed at the current model's observable, or clears it when there
                // is none.
                updateRegistration(0, viewModelRotationLock);


                if (viewModelRotationLock != null) {
                    // read viewModel.rotationLock.get()
                    viewModelRotationLockGet = viewModelRotationLock.get();
                }


                // One flag per value, compared by identity. A null rotation lock leaves all four
                // radios unchecked.
                viewModelRotationLockGetRotationLockNONE = (viewModelRotationLockGet) == (com.ixletia.appcloner.CloneSettings.RotationLock.NONE);
                viewModelRotationLockGetRotationLockAUTO = (viewModelRotationLockGet) == (com.ixletia.appcloner.CloneSettings.RotationLock.AUTO);
                viewModelRotationLockGetRotationLockLANDSCAPE = (viewModelRotationLockGet) == (com.ixletia.appcloner.CloneSettings.RotationLock.LANDSCAPE);
                viewModelRotationLockGetRotationLockPORTRAIT = (viewModelRotationLockGet) == (com.ixletia.appcloner.CloneSettings.RotationLock.PORTRAIT);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelRotationLockGetRotationLockLANDSCAPE) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // overlayAvailable and useOverlay are plain fields. They are read only when the model
            // was replaced (0x2) or everything is dirty (0x4), not when only rotationLock changed.
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.overlayAvailable
                    viewModelOverlayAvailable = viewModel.overlayAvailable;
                    // read viewModel.useOverlay
                    viewModelUseOverlay = viewModel.useOverlay;
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(viewModelOverlayAvailable) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // the overlay check box is shown when viewModel.overlayAvailable is set
                overlayCheckBoxVisibility = ((viewModelOverlayAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // the overlay option only applies to a fixed orientation
        boolean rotationLockLandscapeOrPortrait = ((dirtyFlags & 0x7L) != 0) ? (viewModelRotationLockGetRotationLockLANDSCAPE || viewModelRotationLockGetRotationLockPORTRAIT) : false;
        // The overlay box is enabled for LANDSCAPE or PORTRAIT only. For example, AUTO gives
        // setEnabled(false) and LANDSCAPE gives setEnabled(true). A null lock also disables it.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.noneRadio, viewModelRotationLockGetRotationLockNONE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoRadio, viewModelRotationLockGetRotationLockAUTO);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.landscapeRadio, viewModelRotationLockGetRotationLockLANDSCAPE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.portraitRadio, viewModelRotationLockGetRotationLockPORTRAIT);
            this.overlayCheckBox.setEnabled(rotationLockLandscapeOrPortrait);
        }
        // Listeners are attached once per full invalidation and read mViewModel when they fire.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.noneRadio, this.noneListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.autoRadio, this.autoListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.landscapeRadio, this.landscapeListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.portraitRadio, this.portraitListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.overlayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, overlayCheckBoxandroidCheckedAttrChanged);
        }
        // A rotationLock change alone does not reach this block, so it never alters the box's
        // checked state or visibility.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.overlayCheckBox, viewModelUseOverlay);
            this.overlayCheckBox.setVisibility(overlayCheckBoxVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnCheckedChanged(int flag, android.widget.CompoundButton button, boolean isChecked) {
        // Each case reads mViewModel again and skips the call while it is null.
        switch(flag) {
            case 4: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                RotationLockDialog.RotationLockState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // isChecked is passed through with the matching enum value, so unchecking a
                    // radio also reaches applyRotationLock.
                    viewModel.applyRotationLock(isChecked, com.ixletia.appcloner.CloneSettings.RotationLock.PORTRAIT);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                RotationLockDialog.RotationLockState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.applyRotationLock(isChecked, com.ixletia.appcloner.CloneSettings.RotationLock.AUTO);
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                RotationLockDialog.RotationLockState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.applyRotationLock(isChecked, com.ixletia.appcloner.CloneSettings.RotationLock.LANDSCAPE);
                }
                break;
            }
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                RotationLockDialog.RotationLockState viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.applyRotationLock(isChecked, com.ixletia.appcloner.CloneSettings.RotationLock.NONE);
                }
                break;
            }
        }
    }
}
