/*
 * Binds a JoystickState to a settings panel with these parts: an enable box that also drives a
 * container, four radio buttons for a FloatingViewSize, a percentage label for the opacity, an
 * extra box for showInitially, and a button that opens a SelectionDialog. Three observables on the
 * state (opacity, enabled, size) are registered in slots 0 to 2. Their changes, a new state or a
 * full refresh set bits in mDirtyFlags, and executeBindings updates only the views whose mask
 * includes a set bit. The two boxes write back through inverse listeners. The radios and the
 * button go through numbered listener objects into _internalCallbackOnCheckedChanged and
 * _internalCallbackOnClick, which act only when a state is present.
 */
package app.ui.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.ixletia.appcloner.CloneSettings;

import app.clone.dialog.SelectionDialog;

/**
 * Implements both callback interfaces so the listener objects made in the constructor can call
 * back into this binding, passing their source number.
 */
public class SettingsBinding extends SettingsBindingBase implements app.binding.callback.ClickHandler.ClickCallback, app.binding.callback.CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // listeners
    public InverseBindingListener checkBoxAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.enabled.get()
            //         is state.enabled.set((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = checkBox.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.enabled != null
            boolean stateEnabledJavaLangObjectNull = false;
            // state
            app.clone.dialog.JoystickDialog.JoystickState state = SettingsBinding.this.state;

            // The enable box's new value goes into state.enabled only when state and that field
            // both exist. The set then reaches onEnabledChanged, and the next pass enables or
            // disables the container to match.
            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                androidx.databinding.ObservableBoolean stateEnabled = state.enabled;

                stateEnabledJavaLangObjectNull = (stateEnabled) != (null);
                if (stateEnabledJavaLangObjectNull) {




                    stateEnabled.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    public InverseBindingListener extraCheckAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.showInitially
            //         is state.showInitially = (boolean) callbackArg_0
            boolean callbackArg_0 = extraCheckBox.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            app.clone.dialog.JoystickDialog.JoystickState state = SettingsBinding.this.state;



            // showInitially is a plain field, so this write raises no change event and schedules
            // no rebind. The box is refreshed from it only when a new state is set or on a full
            // refresh (mask 0x18).
            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {




                state.showInitially = ((boolean) (callbackArg_0));
            }
        }
    };
    /**
     * Bits: 0x1 opacity, 0x2 enabled, 0x4 size, 0x8 the state reference, 0x10 a full refresh.
     * invalidateAll in the constructor replaces the all-ones start value with 0x10.
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.CheckBox checkBox;
    @NonNull
    public final util.EnableDisableLinearLayout container;
    @NonNull
    public final android.widget.RadioButton smallRadio;
    @NonNull
    public final android.widget.RadioButton largeRadio;
    @NonNull
    public final android.widget.RadioButton mediumRadio;
    @NonNull
    public final android.widget.RadioButton hugeRadio;
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final android.widget.TextView percentText;
    @NonNull
    public final android.widget.CheckBox extraCheckBox;

    @Nullable
    public final android.view.View.OnClickListener mCallback11;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback9;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback7;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback10;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener mCallback8;

    public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
       // Ten views fill bindings[0..9] in the order the private constructor casts them.
       this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots match localFieldIds 0 (opacity), 1 (enabled) and 2 (size).
        super(bindingComponent, root, 3
            );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.container = (util.EnableDisableLinearLayout) bindings[2];
        this.container.setTag(null);
        this.smallRadio = (android.widget.RadioButton) bindings[3];
        this.smallRadio.setTag(null);
        this.largeRadio = (android.widget.RadioButton) bindings[4];
        this.largeRadio.setTag(null);
        this.mediumRadio = (android.widget.RadioButton) bindings[5];
        this.mediumRadio.setTag(null);
        this.hugeRadio = (android.widget.RadioButton) bindings[6];
        this.hugeRadio.setTag(null);
        this.button = (android.widget.Button) bindings[7];
        this.button.setTag(null);
        this.percentText = (android.widget.TextView) bindings[8];
        this.percentText.setTag(null);
        this.extraCheckBox = (android.widget.CheckBox) bindings[9];
        this.extraCheckBox.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new app.binding.callback.ClickHandler(this, 5);
        // The numbers given to the checked listeners are the sourceId values that the switch in
        // _internalCallbackOnCheckedChanged reads. mCallback7 with 1 goes on the small radio,
        // mCallback8 with 2 on large, mCallback9 with 3 on medium and mCallback10 with 4 on huge.
        mCallback9 = new app.binding.callback.CheckedChangeListener(this, 3);
        mCallback7 = new app.binding.callback.CheckedChangeListener(this, 1);
        mCallback10 = new app.binding.callback.CheckedChangeListener(this, 4);
        mCallback8 = new app.binding.callback.CheckedChangeListener(this, 2);
        // This runs after every listener field is assigned, since the first full pass attaches
        // those listeners to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is inside every mask tested in executeBindings, so this single bit
                // refreshes all views and re-attaches all listeners.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is taken; any other id returns false, and an object that is not a
        // JoystickState makes the cast throw.
        if (1 == variableId) {
            setState((app.clone.dialog.JoystickDialog.JoystickState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable app.clone.dialog.JoystickDialog.JoystickState state) {
        this.state = state;
        synchronized(this) {
            // 0x8 lies in the opacity, enabled, size and showInitially masks (0x19, 0x1a, 0x1c,
            // 0x18), so a new state refreshes every bound value. It does not re-attach listeners,
            // which need 0x10.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots match updateRegistration: 0 opacity, 1 enabled, 2 size. An unknown slot is
        // ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onPercentChanged(fieldId);
            case 1 :
                return onEnabledChanged(fieldId);
            case 2 :
                return onSizeChanged(fieldId);
        }
        return false;
    }
    public final boolean onPercentChanged(int fieldId) {
        // Only fieldId 0, reported when the observable's value is set, marks the bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onEnabledChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSizeChanged(int fieldId) {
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
        synchronized(this) {
            // The flags are taken and cleared under the lock, so changes made during the pass set
            // new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String percentTextValue = null;
        boolean stateEnabledGet = false;
        boolean stateSizeFloatingViewSizeMEDIUMViewXViewYViewIntensityViewGetFloatingViewSizeMEDIUM = false;
        boolean stateSizeFloatingViewSizeHUGEViewXViewYViewIntensityViewGetFloatingViewSizeHUGE = false;
        boolean stateSizeFloatingViewSizeLARGEViewXViewYViewIntensityViewGetFloatingViewSizeLARGE = false;
        int stateOpacityGet = 0;
        java.lang.String percentTextValue1 = null;
        boolean stateSizeFloatingViewSizeSMALLViewXViewYViewIntensityViewGetFloatingViewSizeSMALL = false;
        boolean stateShowInitiallyGet = false;
        CloneSettings.FloatingViewSize stateSizeGet = null;
        app.clone.dialog.JoystickDialog.JoystickState state = SettingsBinding.this.state;
        // state != null
        boolean stateJavaLangObjectNull = false;
        // state.opacity
        androidx.databinding.ObservableInt stateOpacity = null;
        // state.enabled
        androidx.databinding.ObservableBoolean stateEnabled = null;
        // state != null
        boolean stateJavaLangObjectNull1 = false;
        // state.size
        androidx.databinding.ObservableField<CloneSettings.FloatingViewSize> stateSize = null;
        // state != null
        boolean stateJavaLangObjectNull2 = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 combines opacity, state and full refresh. With no state the opacity reads 0 and
            // the label shows "0%". An opacity of 75 becomes "75" plus the char '%', giving "75%".
            if ((dirtyFlags & 0x19L) != 0) {

                        // read state
                        stateJavaLangObjectNull = (state) != (null);


                if (stateJavaLangObjectNull) {


                    // read state.opacity
                    stateOpacity = state.opacity;
                }


                    // The registration is updated even with null, so a registration left on an
                    // earlier state's observable is dropped.
                    updateRegistration(0, stateOpacity);


                if (stateOpacity != null) {
                    // read state.opacity.get()
                    stateOpacityGet = stateOpacity.get();
                }


                // read (state.opacity.get())
                percentTextValue1 = java.lang.Integer.toString(stateOpacityGet);
                // read ((state.opacity.get())) + ('%')
                percentTextValue = (percentTextValue1) + ('%');
            }
            // 0x1a covers enabled, state and full refresh. A missing state or field leaves the
            // value false, so the box is cleared and the container gets false.
            if ((dirtyFlags & 0x1aL) != 0) {

                        // read state
                        stateJavaLangObjectNull1 = (state) != (null);


                if (stateJavaLangObjectNull1) {


                    // read state.enabled
                    stateEnabled = state.enabled;
                }


                    updateRegistration(1, stateEnabled);


                if (stateEnabled != null) {
                    // read state.enabled.get()
                    stateEnabledGet = stateEnabled.get();
                }
            }
            // 0x1c covers size, state and full refresh.
            if ((dirtyFlags & 0x1cL) != 0) {

                        // read state
                        stateJavaLangObjectNull2 = (state) != (null);


                if (stateJavaLangObjectNull2) {


                    // read state.size
                    stateSize = state.size;
                }


                    updateRegistration(2, stateSize);


                // Each radio's flag compares the size with one enum constant by identity, so at
                // most one radio ends up checked. A null size, whether from no state, no field or
                // an empty field, leaves all four unchecked.
                if (stateSize != null) {
                    // read state.size.get()
                    stateSizeGet = stateSize.get();
                }


                // read state.size.get()
                stateSizeFloatingViewSizeMEDIUMViewXViewYViewIntensityViewGetFloatingViewSizeMEDIUM = (stateSizeGet) == (CloneSettings.FloatingViewSize.MEDIUM);
                // read state.size.get()
                stateSizeFloatingViewSizeHUGEViewXViewYViewIntensityViewGetFloatingViewSizeHUGE = (stateSizeGet) == (CloneSettings.FloatingViewSize.HUGE);
                // read state.size.get()
                stateSizeFloatingViewSizeSMALLViewXViewYViewIntensityViewGetFloatingViewSizeSMALL = (stateSizeGet) == (CloneSettings.FloatingViewSize.SMALL);
                // read state.size.get()
                stateSizeFloatingViewSizeLARGEViewXViewYViewIntensityViewGetFloatingViewSizeLARGE = (stateSizeGet) == (CloneSettings.FloatingViewSize.LARGE);
            }
            // 0x18 has no observable bit because showInitially is a plain field. It is re-read
            // only for a new state or a full refresh, and stays false when state is null.
            if ((dirtyFlags & 0x18L) != 0) {

                // read state
                stateJavaLangObjectNull = (state) != (null);


                if (stateJavaLangObjectNull) {


                    stateShowInitiallyGet = state.showInitially;
                }
            }
        }
        // The box and the container take the same value, so the container's enabled flag always
        // matches the box.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, stateEnabledGet);
            this.container.setEnabled(stateEnabledGet);
        }
        // Listeners are attached only on a full refresh. The enable and extra boxes get inverse
        // listeners only, the radios get plain checked listeners only, and the button gets the
        // click listener.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkBoxAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.smallRadio, this.mCallback7, (InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.largeRadio, this.mCallback8, (InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mediumRadio, this.mCallback9, (InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.hugeRadio, this.mCallback10, (InverseBindingListener)null);
            this.button.setOnClickListener(mCallback11);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.extraCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, extraCheckAttrChanged);
        }
        // A radio whose checked state changes here fires its own checked listener, so
        // _internalCallbackOnCheckedChanged can run with the size the state already holds.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.smallRadio, stateSizeFloatingViewSizeSMALLViewXViewYViewIntensityViewGetFloatingViewSizeSMALL);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.largeRadio, stateSizeFloatingViewSizeLARGEViewXViewYViewIntensityViewGetFloatingViewSizeLARGE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mediumRadio, stateSizeFloatingViewSizeMEDIUMViewXViewYViewIntensityViewGetFloatingViewSizeMEDIUM);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.hugeRadio, stateSizeFloatingViewSizeHUGEViewXViewYViewIntensityViewGetFloatingViewSizeHUGE);
        }
        // The label changes only for opacity, state or full-refresh bits.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.percentText, percentTextValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.extraCheckBox, stateShowInitiallyGet);
        }
    }
    /**
     * A button click, source 5, opens a SelectionDialog built from the state, the context held by
     * state.dialog and state.color. With no state the click does nothing. sourceId is not checked,
     * because mCallback11 is this binding's only click listener.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // state != null
        boolean stateJavaLangObjectNull = false;
        // state
        app.clone.dialog.JoystickDialog.JoystickState state = SettingsBinding.this.state;

        stateJavaLangObjectNull = (state) != (null);
        if (stateJavaLangObjectNull) {
            Context context = state.dialog.context;
            java.lang.Integer color = state.color;
            new SelectionDialog(state, context, color).show();
        }
    }
    /**
     * Maps sourceId to the size of the radio that changed and passes the new checked flag and that
     * size to state.setSize. Unchecking a radio therefore reaches setSize as well, with false. An
     * id outside 1 to 4, or a null state, does nothing.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // state != null
        boolean stateJavaLangObjectNull = false;
        // state
        app.clone.dialog.JoystickDialog.JoystickState state = SettingsBinding.this.state;
        switch(sourceId) {
            case 3: {

                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    state.setSize((boolean) callbackArg_1, CloneSettings.FloatingViewSize.MEDIUM);
                }
                break;
            }
            case 1: {

                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    state.setSize((boolean) callbackArg_1, CloneSettings.FloatingViewSize.SMALL);
                }
                break;
            }
            case 4: {

                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    state.setSize((boolean) callbackArg_1, CloneSettings.FloatingViewSize.HUGE);
                }
                break;
            }
            case 2: {

                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    state.setSize((boolean) callbackArg_1, CloneSettings.FloatingViewSize.LARGE);
                }
                break;
            }
        }
    }

    /* flag mapping
        flag 0 (0x1L): state.opacity
        flag 1 (0x2L): state.enabled
        flag 2 (0x4L): state.size
        flag 3 (0x8L): state
        flag 4 (0x10L): null
    flag mapping end*/
}
