/*
 * Binds a form to a DisableNetworkingDialog.DisableNetworkingState. Three check boxes are tied to
 * the ObservableBooleans networkingDisabled, disableDelayEnabled and enableDelayEnabled, and two
 * edit texts are tied to the plain String fields disableDelay and enableDelay. A status text's
 * visibility follows the ObservableBoolean enableConflict, which only flows from state to view.
 * The four observables use registration slots 0 to 3 and dirty bits 0x1, 0x2, 0x4 and 0x8;
 * setViewModel marks 0x10 and invalidateAll marks 0x20. executeBindings reads only what the set
 * bits require, adds derived bits for some observables' true or false values, and from these
 * decides which views to update.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FormToggleBinding extends DisableNetworkingBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIds = null;
    @NonNull
    public final android.widget.ScrollView scrollRoot;
    @NonNull
    public final android.widget.CheckBox checkFirst;
    @NonNull
    public final util.EnableDisableLinearLayout toggleFirst;
    @NonNull
    public final android.widget.CheckBox checkSecond;
    @NonNull
    public final util.EnableDisableLinearLayout toggleSecond;
    @NonNull
    public final android.widget.EditText editFirst;
    @NonNull
    public final android.widget.CheckBox checkThird;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final util.EnableDisableLinearLayout toggleThird;
    @NonNull
    public final android.widget.EditText editSecond;
    /**
     * Attached to checkFirst and fired on each change. It writes the checked state into
     * networkingDisabled. That sets bit 0x1 through slot 0, and the next pass refreshes
     * checkFirst, toggleFirst and the enabled state of both delay edits.
     */
    public InverseBindingListener checkListenerFirst = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.networkingDisabled.set
            boolean tempStateNetworkingDisabledSet = checkFirst.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.networkingDisabled != null
            boolean stateNetworkingDisabledJavaLangObjectNull = false;
            // state.networkingDisabled
            androidx.databinding.ObservableBoolean stateNetworkingDisabled = null;
            // state
            app.clone.dialog.DisableNetworkingDialog.DisableNetworkingState state = FormToggleBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateNetworkingDisabled = state.networkingDisabled;

                stateNetworkingDisabledJavaLangObjectNull = (stateNetworkingDisabled) != (null);
                if (stateNetworkingDisabledJavaLangObjectNull) {




                    // The observable's own callback drives the rebind; nothing here touches the
                    // views directly.
                    stateNetworkingDisabled.set(((boolean) (tempStateNetworkingDisabledSet)));
                }
            }
        }
    };
    /**
     * checkSecond writes into disableDelayEnabled, which sets bit 0x2 through slot 1. The next
     * pass updates checkSecond, toggleSecond and whether editFirst is enabled.
     */
    public InverseBindingListener checkListenerSecond = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.disableDelayEnabled.set
            boolean tempStateDisableDelayEnabledSet = checkSecond.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.disableDelayEnabled != null
            boolean stateDisableDelayEnabledJavaLangObjectNull = false;
            // state.disableDelayEnabled
            androidx.databinding.ObservableBoolean stateDisableDelayEnabled = null;
            // state
            app.clone.dialog.DisableNetworkingDialog.DisableNetworkingState state = FormToggleBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateDisableDelayEnabled = state.disableDelayEnabled;

                stateDisableDelayEnabledJavaLangObjectNull = (stateDisableDelayEnabled) != (null);
                if (stateDisableDelayEnabledJavaLangObjectNull) {




                    stateDisableDelayEnabled.set(((boolean) (tempStateDisableDelayEnabledSet)));
                }
            }
        }
    };
    /**
     * Copies editFirst's text into the plain disableDelay field. Because that field is not
     * observable, no dirty bit is set and no view is refreshed by typing.
     */
    public InverseBindingListener textListenerFirst = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.disableDelay
            java.lang.String tempStateDisableDelay = TextViewBindingAdapter.getTextString(editFirst);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            app.clone.dialog.DisableNetworkingDialog.DisableNetworkingState state = FormToggleBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                state.disableDelay = ((java.lang.String) (tempStateDisableDelay));
            }
        }
    };
    /**
     * checkThird writes into enableDelayEnabled, which sets bit 0x8 through slot 3. The next pass
     * updates checkThird, toggleThird and whether editSecond is enabled.
     */
    public InverseBindingListener checkListenerThird = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.enableDelayEnabled.set
            boolean tempStateEnableDelayEnabledSet = checkThird.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.enableDelayEnabled != null
            boolean stateEnableDelayEnabledJavaLangObjectNull = false;
            // state.enableDelayEnabled
            androidx.databinding.ObservableBoolean stateEnableDelayEnabled = null;
            // state
            app.clone.dialog.DisableNetworkingDialog.DisableNetworkingState state = FormToggleBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateEnableDelayEnabled = state.enableDelayEnabled;

                stateEnableDelayEnabledJavaLangObjectNull = (stateEnableDelayEnabled) != (null);
                if (stateEnableDelayEnabledJavaLangObjectNull) {




                    stateEnableDelayEnabled.set(((boolean) (tempStateEnableDelayEnabledSet)));
                }
            }
        }
    };
    /**
     * Copies editSecond's text into enableDelay. As with disableDelay, there is no rebind, and the
     * text is dropped while no state is set.
     */
    public InverseBindingListener textListenerSecond = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.enableDelay
            java.lang.String tempStateEnableDelay = TextViewBindingAdapter.getTextString(editSecond);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            app.clone.dialog.DisableNetworkingDialog.DisableNetworkingState state = FormToggleBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                state.enableDelay = ((java.lang.String) (tempStateEnableDelay));
            }
        }
    };
    // Dirty flags
    public long dirtyFlags = -1;

    /**
     * The 4 given to super is the number of observable slots. mapBindings returns ten tagged views
     * in index order 0 to 9, matching the casts below; a different view order in the layout would
     * break them.
     */
    public FormToggleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIds);
        this.scrollRoot = ((android.widget.ScrollView) (bindings[0]));
        this.scrollRoot.setTag(null);
        this.checkFirst = ((android.widget.CheckBox) (bindings[1]));
        this.checkFirst.setTag(null);
        this.toggleFirst = ((util.EnableDisableLinearLayout) (bindings[2]));
        this.toggleFirst.setTag(null);
        this.checkSecond = ((android.widget.CheckBox) (bindings[3]));
        this.checkSecond.setTag(null);
        this.toggleSecond = ((util.EnableDisableLinearLayout) (bindings[4]));
        this.toggleSecond.setTag(null);
        this.editFirst = ((android.widget.EditText) (bindings[5]));
        this.editFirst.setTag(null);
        this.checkThird = ((android.widget.CheckBox) (bindings[6]));
        this.checkThird.setTag(null);
        this.statusText = ((android.widget.TextView) (bindings[7]));
        this.statusText.setTag(null);
        this.toggleThird = ((util.EnableDisableLinearLayout) (bindings[8]));
        this.toggleThird.setTag(null);
        this.editSecond = ((android.widget.EditText) (bindings[9]));
        this.editSecond.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x20 lies in every mask that executeBindings tests (0x3f, 0x31, 0x30, 0x33, 0x34, 0x39,
     * 0x32, 0x38 and 0x20). One full invalidation therefore rereads everything, updates every view
     * and attaches all five listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x20L;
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
        if (1 == variableId) {
            setViewModel((app.clone.dialog.DisableNetworkingDialog.DisableNetworkingState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.clone.dialog.DisableNetworkingDialog.DisableNetworkingState ViewModel) {
        this.state = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStateNetworkingDisabled(fieldId);
            case 1 :
                return onChangeStateDisableDelayEnabled(fieldId);
            case 2 :
                return onChangeStateEnableConflict(fieldId);
            case 3 :
                return onChangeStateEnableDelayEnabled(fieldId);
        }
        return false;
    }
    /**
     * Like the three handlers below, this counts only fieldId 0, the whole-value notification of
     * an ObservableBoolean; other ids return false.
     */
    public final boolean onChangeStateNetworkingDisabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStateDisableDelayEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStateEnableDelayEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is tested only by the 0x34 masks, so an enableConflict change touches nothing but
     * statusText.
     */
    public final boolean onChangeStateEnableConflict(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The derived bits 0x40 to 0x800 are ORed only into this local copy, never into the field,
        // so they last for this pass only.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // state
        app.clone.dialog.DisableNetworkingDialog.DisableNetworkingState state = FormToggleBinding.this.state;

        boolean editSecondEnabled = false;
        // state.networkingDisabled
        androidx.databinding.ObservableBoolean stateNetworkingDisabled = null;
        boolean stateNetworkingDisabledGet = false;
        java.lang.String stateEnableDelay = null;
        java.lang.String stateDisableDelay = null;
        boolean stateDisableDelayEnabledGet = false;
        int statusTextAndroidVisibility = 0;
        boolean stateEnableDelayEnabledGet = false;

        // 0x3f is any of the six primary bits; only derived bits can make the later tests pass
        // without it.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 means networkingDisabled changed, a new state, or a full invalidation.
            if ((dirtyFlags & 0x31L) != 0) {
                if (state != null) {
                    // read state.networkingDisabled
                    stateNetworkingDisabled = state.networkingDisabled;
                }
                updateRegistration(0, stateNetworkingDisabled);
                if (stateNetworkingDisabled != null) {
                    // read state.networkingDisabled.get()
                    stateNetworkingDisabledGet = stateNetworkingDisabled.get();
                }
            }
            // The two strings are reread only on a new state or a full invalidation. Example:
            // typing into editFirst changes disableDelay but leaves the flags at 0, so editFirst
            // is not rewritten with its own text.
            if ((dirtyFlags & 0x30L) != 0) {
                if (state != null) {
                    // read state.enableDelay
                    stateEnableDelay = state.enableDelay;
                    // read state.disableDelay
                    stateDisableDelay = state.disableDelay;
                }
            }
            // 0x33 also contains 0x1, because editFirst's enabled state depends on both
            // disableDelayEnabled and networkingDisabled.
            if ((dirtyFlags & 0x33L) != 0) {
                // state.disableDelayEnabled
                androidx.databinding.ObservableBoolean stateDisableDelayEnabled = null;
                if (state != null) {
                    // read state.disableDelayEnabled
                    stateDisableDelayEnabled = state.disableDelayEnabled;
                }
                updateRegistration(1, stateDisableDelayEnabled);
                if (stateDisableDelayEnabled != null) {
                    // read state.disableDelayEnabled.get()
                    stateDisableDelayEnabledGet = stateDisableDelayEnabled.get();
                }
                // Derived bit: 0x80 when disableDelayEnabled is true, 0x40 when it is false or
                // unreadable. 0x80 is part of the 0x880 mask tested after this block.
                if((dirtyFlags & 0x33L) != 0) {
                    if(stateDisableDelayEnabledGet) {
                            dirtyFlags |= 0x80L;
                    } else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            // 0x34 means enableConflict changed, a new state, or a full invalidation.
            if ((dirtyFlags & 0x34L) != 0) {
                // state.enableConflict
                androidx.databinding.ObservableBoolean stateEnableConflict = null;
                boolean stateEnableConflictGet = false;
                if (state != null) {
                    // read state.enableConflict
                    stateEnableConflict = state.enableConflict;
                }
                updateRegistration(2, stateEnableConflict);
                if (stateEnableConflict != null) {
                    // read state.enableConflict.get()
                    stateEnableConflictGet = stateEnableConflict.get();
                }
                if((dirtyFlags & 0x34L) != 0) {
                    if(stateEnableConflictGet) {
                            dirtyFlags |= 0x200L;
                    } else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // Visible only while enableConflict is true. A false value, a missing state or a
                // null observable gives GONE, which frees the text's space in the layout.
                if (stateEnableConflictGet) {
                    statusTextAndroidVisibility = View.VISIBLE;
                }
                else {
                    statusTextAndroidVisibility = View.GONE;
                }
            }
            // 0x39 is enableDelayEnabled, networkingDisabled, a new state or a full invalidation,
            // because editSecond's enabled state needs both values.
            if ((dirtyFlags & 0x39L) != 0) {
                // state.enableDelayEnabled
                androidx.databinding.ObservableBoolean stateEnableDelayEnabled = null;
                if (state != null) {
                    // read state.enableDelayEnabled
                    stateEnableDelayEnabled = state.enableDelayEnabled;
                }
                updateRegistration(3, stateEnableDelayEnabled);
                if (stateEnableDelayEnabled != null) {
                    // read state.enableDelayEnabled.get()
                    stateEnableDelayEnabledGet = stateEnableDelayEnabled.get();
                }
                // Derived bit 0x800 when enableDelayEnabled is true, 0x400 otherwise; 0x800 joins
                // 0x80 in the 0x880 test below.
                if((dirtyFlags & 0x39L) != 0) {
                    if(stateEnableDelayEnabledGet) {
                            dirtyFlags |= 0x800L;
                    } else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
        }
        // networkingDisabled is also needed whenever one of the delay toggles is on
        if ((dirtyFlags & 0x880L) != 0) {
            // Example: only disableDelayEnabled changed, and it is now true, so flags are 0x2 plus
            // the derived 0x80. The 0x31 block was skipped, so networkingDisabled is read here and
            // slot 0 is registered again before editFirst's enabled state is computed.
            if (state != null) {
                // read state.networkingDisabled
                stateNetworkingDisabled = state.networkingDisabled;
            }
            updateRegistration(0, stateNetworkingDisabled);
            if (stateNetworkingDisabled != null) {
                // read state.networkingDisabled.get()
                stateNetworkingDisabledGet = stateNetworkingDisabled.get();
            }
        }
        // a delay field is enabled only while its toggle and networkingDisabled are both set
        boolean editFirstEnabled = ((dirtyFlags & 0x33L) != 0 && stateDisableDelayEnabledGet) ? stateNetworkingDisabledGet : false;
        // Example: enableDelayEnabled true with networkingDisabled false leaves editSecond
        // disabled. With enableDelayEnabled false it stays false whatever networkingDisabled is.
        if ((dirtyFlags & 0x39L) != 0 && stateEnableDelayEnabledGet) {
            editSecondEnabled = stateNetworkingDisabledGet;
        }
        // checkFirst and toggleFirst both follow networkingDisabled, so turning it off disables
        // toggleFirst together with the box.
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkFirst, stateNetworkingDisabledGet);
            this.toggleFirst.setEnabled(stateNetworkingDisabledGet);
        }
        // Listeners are attached only on the full-invalidation bit, so setViewModel alone never
        // reattaches them.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkFirst, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkListenerFirst);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkSecond, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkListenerSecond);
            TextViewBindingAdapter.setTextWatcher(this.editFirst, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListenerFirst);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkThird, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkListenerThird);
            TextViewBindingAdapter.setTextWatcher(this.editSecond, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListenerSecond);
        }
        // 0x32 is disableDelayEnabled, a new state or a full invalidation; toggleSecond's enabled
        // state follows checkSecond.
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkSecond, stateDisableDelayEnabledGet);
            this.toggleSecond.setEnabled(stateDisableDelayEnabledGet);
        }
        // Uses the same 0x33 mask as the block that read disableDelayEnabled, so editFirstEnabled
        // is always freshly computed when this runs.
        if ((dirtyFlags & 0x33L) != 0) {
            this.editFirst.setEnabled(editFirstEnabled);
        }
        // Texts are pushed only on a new state or a full invalidation, matching the 0x30 read
        // above; a null state gives null to both setText calls.
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.editFirst, stateDisableDelay);
            TextViewBindingAdapter.setText(this.editSecond, stateEnableDelay);
        }
        // 0x38 is enableDelayEnabled, a new state or a full invalidation; toggleThird's enabled
        // state follows checkThird.
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkThird, stateEnableDelayEnabledGet);
            this.toggleThird.setEnabled(stateEnableDelayEnabledGet);
        }
        // The visibility value is valid here because the same 0x34 mask guarded its computation.
        if ((dirtyFlags & 0x34L) != 0) {
            this.statusText.setVisibility(statusTextAndroidVisibility);
        }
        // The 0x39 mask matches the block that read enableDelayEnabled, so a networkingDisabled
        // change (0x1) also refreshes editSecond.
        if ((dirtyFlags & 0x39L) != 0) {
            this.editSecond.setEnabled(editSecondEnabled);
        }
    }
}
