/*
 * Connects the Wi-Fi MAC address dialog's views to a WifiMacState. Four radio buttons pick the
 * change mode, two check boxes and a custom MAC text field write back into the state, and an
 * expander row toggles hideInfoEnabled. The state's observable fields are registered in
 * executeBindings under local ids 0 to 5. Their changes reach onFieldChange, which sets a bit in
 * dirtyFlags so that executeBindings later clears the bits and updates only the views whose masks
 * they touch. Radio checks and expander clicks are routed by listener id through the two
 * _internalCallback methods to the state's handlers.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

import app.clone.dialog.WifiMacDialogBuilder.WifiMacState;
import app.binding.callback.CheckedChangeListener;
import app.binding.callback.ClickHandler;

public class ChangeWifiMacAddressDialogBinding extends BaseSettingsBinding implements CheckedChangeListener.CheckedChangeHandler, ClickHandler.ClickCallback {

    public static final @Nullable
    ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final @Nullable
    SparseIntArray sViewsWithIds = null;
    /**
     * Root of the layout, slot 0 of the mapped views.
     */
    public final @NonNull
    ScrollView mboundView0;
    public final @NonNull
    RadioButton mboundView1;
    public final @NonNull
    CheckBox mboundView10;
    public final @NonNull
    TextView mboundView11;
    public final @Nullable
    CompoundButton.OnCheckedChangeListener mCallback3;
    public final @Nullable
    CompoundButton.OnCheckedChangeListener mCallback5;
    public final @Nullable
    CompoundButton.OnCheckedChangeListener mCallback7;
    public final @Nullable
    View.OnClickListener mCallback6;
    public final @Nullable
    CompoundButton.OnCheckedChangeListener mCallback2;
    public final @NonNull
    RadioButton mboundView2;
    public final @NonNull
    RadioButton mboundView4;
    public final @NonNull
    TextView mboundView5;
    public final @NonNull
    CheckBox mboundView8;
    public final @NonNull
    TextView mboundView9;
    /**
     * Inverse half of the custom MAC text binding: copies the edited text into state.customMac.
     * That field is a plain String, so the write triggers no rebind; with a null state the edit is
     * dropped.
     */
    public InverseBindingListener customMacandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {

            String customMacGet = TextViewBindingAdapter.getTextString(customMac);

            WifiMacState state = ChangeWifiMacAddressDialogBinding.this.state;
            boolean stateJavaLangObjectNull = false;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {
                state.customMac = customMacGet;
            }
        }
    };
    /**
     * Inverse half for the randomize check box (mboundView10): pushes its checked value into
     * state.randomizeMac, whose observer then marks bit 0x8 for the next pass. Nothing happens
     * when state or the field is null.
     */
    public InverseBindingListener cloneCheckBoxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean cloneCheckBoxandroidCheckedGet = mboundView10.isChecked();

            WifiMacState state = ChangeWifiMacAddressDialogBinding.this.state;
            boolean stateJavaLangObjectNull = false;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {
                ObservableBoolean stateRandomizeMac = state.randomizeMac;
                boolean stateRandomizeMacJavaLangObjectNull = false;

                stateRandomizeMacJavaLangObjectNull = (stateRandomizeMac) != (null);
                if (stateRandomizeMacJavaLangObjectNull) {
                    stateRandomizeMac.set(cloneCheckBoxandroidCheckedGet);
                }
            }
        }
    };
    /**
     * Inverse half for the hide check box (mboundView8): writes its checked value into
     * state.hideWifiInfo, which marks bit 0x20 through its registration under id 5.
     */
    public InverseBindingListener hideCheckBoxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean hideCheckBoxandroidCheckedGet = mboundView8.isChecked();

            WifiMacState state = ChangeWifiMacAddressDialogBinding.this.state;
            boolean stateJavaLangObjectNull = false;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {
                ObservableBoolean stateHideWifiInfo = state.hideWifiInfo;
                boolean stateHideWifiInfoJavaLangObjectNull = false;

                stateHideWifiInfoJavaLangObjectNull = (stateHideWifiInfo) != (null);
                if (stateHideWifiInfoJavaLangObjectNull) {
                    stateHideWifiInfo.set(hideCheckBoxandroidCheckedGet);
                }
            }
        }
    };
    /**
     * Pending-change bits: 0x1 customChangeEnabled, 0x2 changeMode, 0x4 hideInfoEnabled, 0x8
     * randomizeMac, 0x10 premiumRequired, 0x20 hideWifiInfo, 0x40 a new state object, 0x80 full
     * rebind. Starting at -1 makes hasPendingBindings true before the first pass. Bits above 0x80
     * appear only on the local copy inside executeBindings.
     */
    public long dirtyFlags = -1L;

    public ChangeWifiMacAddressDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Locates the layout's 12 bound views and hands them to the private constructor as an
        // array indexed by slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ChangeWifiMacAddressDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 6 is the number of observables this binding may register (local ids 0 to 5); customMac,
        // randomOption and reset come from slots 6, 3 and 7 and are held by the base class.
        super(bindingComponent, root, 6
                , (EditText) bindings[6], (RadioButton) bindings[3], (Button) bindings[7]);
        // Clears the tag each bound view carried in the layout.
        this.customMac.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RadioButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (CheckBox) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (RadioButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (RadioButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (CheckBox) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.randomOption.setTag(null);
        this.reset.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        this.setRootTag(root);
        // listeners
        this.mCallback3 = new CheckedChangeListener(this, 2);
        this.mCallback2 = new CheckedChangeListener(this, 3);
        this.mCallback5 = new CheckedChangeListener(this, 4);
        this.mCallback6 = new ClickHandler(this, 5);
        this.mCallback7 = new CheckedChangeListener(this, 1);
        // Marks a full rebind, so the first pass sets every view and attaches every listener.
        invalidateAll();
    }

    /**
     * Only one click listener exists (id 5, the expander row), so sourceId is not checked; each
     * click flips hideInfoEnabled, whose observer schedules a rebind that swaps the arrow and the
     * randomize check box visibility.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        WifiMacState state = this.state;
        boolean stateJavaLangObjectNull = false;

        stateJavaLangObjectNull = (state) != (null);
        if (stateJavaLangObjectNull) {
            ObservableBoolean stateHideInfoEnabled = state.hideInfoEnabled;
            stateHideInfoEnabled.set(!stateHideInfoEnabled.get());
        }
    }

    /**
     * Sends a radio's checked change to the state handler picked by listener id, passing the
     * checked value through unchanged; a null state drops the event, and an unknown id does
     * nothing.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        boolean stateJavaLangObjectNull = false;
        WifiMacState state = this.state;

        switch (sourceId) {
            case 4: {
                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    state.onCustomChecked(callbackArg_1);
                }
                break;
            }
            case 2: {
                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    state.onHideChecked(callbackArg_1);
                }
                break;
            }
            case 3: {
                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    state.onRandomChecked(callbackArg_1);
                }
                break;
            }
            case 1: {
                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    state.onNoChangeChecked(callbackArg_1);
                }
                break;
            }
        }
    }

    @Override
    public void setState(@Nullable WifiMacState state) {
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setState((WifiMacState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCustomChangeEnabledChange(fieldId);
            case 1:
                return onChangeModeChange(fieldId);
            case 2:
                return onHideInfoEnabledChange(fieldId);
            case 3:
                return onRandomizeMacChange(fieldId);
            case 4:
                return onPremiumRequiredChange(fieldId);
            case 5:
                return onHideWifiInfoChange(fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, the whole-value change reported by an ObservableBoolean or ObservableField,
     * sets the bit; any other id returns false and causes no rebind.
     */
    public final boolean onCustomChangeEnabledChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeModeChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onHideInfoEnabledChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onRandomizeMacChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    public final boolean onPremiumRequiredChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    public final boolean onHideWifiInfoChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes and clears the bits under the lock, so a change made while the views are being
        // updated sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // localize variables for thread safety
        WifiMacState state = this.state;
        int customChangeVisibility;
        boolean customSelected;
        boolean hideSelected;
        boolean randomSelected;
        boolean changeEnabled;
        boolean noChangeSelected;
        String customMacText;
        boolean hideInfoEnabledGet;
        Drawable arrowDrawable;
        ObservableBoolean randomizeMac;
        int premiumVisibility;
        boolean hideWifiInfoGet;
        float randomOptionAlpha;
        boolean randomizeMacGet;
        // If none of bits 0x1 to 0x80 is set, every value keeps a default and no view is touched,
        // because every write below is guarded by a mask.
        if ((dirtyFlags & 0xffL) != 0L) {
            // 0xc1 covers a full rebind, a new state, or a change of customChangeEnabled.
            long customChangeFlags = dirtyFlags & 0xc1L;
            if (customChangeFlags != 0L) {
                ObservableBoolean customChangeEnabled = state != null ? state.customChangeEnabled : null;
                // Registering under id 0 routes later changes of this observable to
                // onCustomChangeEnabledChange; passing null when there is no state drops the
                // earlier registration.
                updateRegistration(0, customChangeEnabled);
                boolean customChangeEnabledGet = customChangeEnabled != null ? customChangeEnabled.get() : false;
                if (customChangeFlags != 0L) {
                    dirtyFlags |= customChangeEnabledGet ? 512L : 256L;
                }
                customChangeVisibility = customChangeEnabledGet ? View.VISIBLE : View.GONE;
            } else {
                customChangeVisibility = View.VISIBLE;
            }
            // 0xca adds randomizeMac (0x8) to changeMode's bits because randomSelected also feeds
            // the expander's enabled state, which depends on randomizeMac.
            if ((dirtyFlags & 0xcaL) != 0L) {
                ObservableField<CloneSettings.ChangeMode> changeMode = state != null ? state.changeMode : null;
                updateRegistration(1, changeMode);
                CloneSettings.ChangeMode mode = changeMode != null ? changeMode.get() : null;
                long changeModeFlags = dirtyFlags & 0xc2L;
                if (changeModeFlags != 0L) {
                    // A null mode, as with no state, leaves every radio unchecked but makes
                    // changeEnabled true, since null differs from NO_CHANGE.
                    noChangeSelected = mode == CloneSettings.ChangeMode.NO_CHANGE;
                    customSelected = mode == CloneSettings.ChangeMode.CUSTOM;
                    changeEnabled = mode != CloneSettings.ChangeMode.NO_CHANGE;
                    hideSelected = mode == CloneSettings.ChangeMode.HIDE;
                } else {
                    noChangeSelected = false;
                    customSelected = false;
                    changeEnabled = false;
                    hideSelected = false;
                }
                // Computed outside the 0xc2 branch because the expander also needs it when only
                // 0x8 changed.
                randomSelected = mode == CloneSettings.ChangeMode.RANDOM;
                if (changeModeFlags != 0L) {
                    dirtyFlags |= randomSelected ? 32768L : 16384L;
                }
                if ((dirtyFlags & 0xcaL) != 0L) {
                    // Bit 0x80000 records random mode; together with 0x1000 it decides below
                    // whether randomizeMac must be read again.
                    dirtyFlags |= randomSelected ? 0x80000L : 0x40000L;
                }
                if ((dirtyFlags & 0xc2L) != 0L) {
                    // The expander row is fully opaque in random mode and half transparent
                    // otherwise, so mode HIDE gives 0.5.
                    randomOptionAlpha = randomSelected ? 1.0F : 0.5F;
                } else {
                    randomOptionAlpha = 0.0F;
                }
            } else {
                changeEnabled = false;
                randomSelected = false;
                customSelected = false;
                noChangeSelected = false;
                hideSelected = false;
                randomOptionAlpha = 0.0F;
            }
            // Text is pushed only for a new state or full rebind; customMac is not observable, so
            // typing never comes back as a setText call.
            customMacText = (dirtyFlags & 0xc0L) != 0L && state != null ? state.customMac : null;
            // 0xcc includes 0x8 because the randomize check box visibility depends on both
            // hideInfoEnabled and randomizeMac.
            if ((dirtyFlags & 0xccL) != 0L) {
                ObservableBoolean hideInfoEnabled = state != null ? state.hideInfoEnabled : null;
                updateRegistration(2, hideInfoEnabled);
                hideInfoEnabledGet = hideInfoEnabled != null ? hideInfoEnabled.get() : false;
                if ((dirtyFlags & 0xc4L) != 0L) {
                    dirtyFlags |= hideInfoEnabledGet ? 2048L : 1024L;
                }
                if ((dirtyFlags & 0xccL) != 0L) {
                    // Bit 0x2000 means hideInfoEnabled is true and 0x1000 means false; 0x1000
                    // later forces randomizeMac to be read, because the check box visibility then
                    // depends on it.
                    dirtyFlags |= hideInfoEnabledGet ? 8192L : 4096L;
                }
                if ((dirtyFlags & 0xc4L) != 0L) {
                    // Up arrow while hideInfoEnabled is true, down arrow otherwise.
                    arrowDrawable = ViewDataBinding.getDrawableFromResource(mboundView9,
                            hideInfoEnabledGet ? R.drawable.ic_keyboard_arrow_up_black_24dp
                            : R.drawable.ic_keyboard_arrow_down_black_24dp);
                } else {
                    arrowDrawable = null;
                }
            } else {
                hideInfoEnabledGet = false;
                arrowDrawable = null;
            }
            if ((dirtyFlags & 0xc8L) != 0L) {
                randomizeMac = state != null ? state.randomizeMac : null;
                updateRegistration(3, randomizeMac);
                randomizeMacGet = randomizeMac != null ? randomizeMac.get() : false;
            } else {
                randomizeMacGet = false;
                randomizeMac = null;
            }
            long premiumFlags = dirtyFlags & 0xd0L;
            if (premiumFlags != 0L) {
                // The premium notice (mboundView5) is shown only while premiumRequired is true.
                ObservableBoolean premiumRequired = state != null ? state.premiumRequired : null;
                updateRegistration(4, premiumRequired);
                boolean premiumRequiredGet = premiumRequired != null ? premiumRequired.get() : false;
                if (premiumFlags != 0L) {
                    dirtyFlags |= premiumRequiredGet ? 131072L : 65536L;
                }
                premiumVisibility = premiumRequiredGet ? View.VISIBLE : View.GONE;
            } else {
                premiumVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
                ObservableBoolean hideWifiInfo = state != null ? state.hideWifiInfo : null;
                updateRegistration(5, hideWifiInfo);
                hideWifiInfoGet = hideWifiInfo != null ? hideWifiInfo.get() : false;
            } else {
                hideWifiInfoGet = false;
            }
        } else {
            // Nothing to bind: defaults only, none of which reaches a view because every mask
            // check below fails.
            randomOptionAlpha = 0.0F;
            hideWifiInfoGet = false;
            premiumVisibility = View.VISIBLE;
            customChangeVisibility = View.VISIBLE;
            changeEnabled = false;
            randomSelected = false;
            customSelected = false;
            noChangeSelected = false;
            hideSelected = false;
            customMacText = null;
            hideInfoEnabledGet = false;
            arrowDrawable = null;
            randomizeMac = null;
            randomizeMacGet = false;
        }
        boolean randomizeMacUnchecked;
        // Re-reads randomizeMac when random mode (0x80000) or hideInfoEnabled false (0x1000) was
        // recorded. If only changeMode changed (0x2) to RANDOM, the 0xc8 block was skipped and
        // randomizeMacGet would otherwise still be false.
        if ((dirtyFlags & 0x81000L) != 0L) {
            if (state != null) {
                randomizeMac = state.randomizeMac;
            }
            updateRegistration(3, randomizeMac);
            if (randomizeMac != null) {
                randomizeMacGet = randomizeMac.get();
            }
            if ((dirtyFlags & 0x80000L) != 0L) {
                // Only meaningful in random mode; outside it the expander is disabled regardless.
                randomizeMacUnchecked = !randomizeMacGet;
            } else {
                randomizeMacUnchecked = false;
            }
        } else {
            randomizeMacUnchecked = false;
        }
        long checkBoxFlags = dirtyFlags & 0xccL;
        int cloneCheckBoxVisibility;
        if (checkBoxFlags != 0L) {
            // The randomize box shows while hideInfoEnabled is true, or otherwise while
            // randomizeMac is checked: hideInfoEnabled false with randomizeMac true gives VISIBLE,
            // and both false give GONE.
            boolean showCheckBox = hideInfoEnabledGet ? true : randomizeMacGet;
            if (checkBoxFlags != 0L) {
                dirtyFlags |= showCheckBox ? 2097152L : 1048576L;
            }
            cloneCheckBoxVisibility = showCheckBox ? View.VISIBLE : View.GONE;
        } else {
            cloneCheckBoxVisibility = View.VISIBLE;
        }
        long expanderFlags = dirtyFlags & 0xcaL;
        boolean expanderEnabled;
        if (expanderFlags != 0L) {
            // The expander is enabled only in random mode with randomizeMac unchecked, so RANDOM
            // with the box checked gives false.
            expanderEnabled = randomSelected ? randomizeMacUnchecked : false;
        } else {
            expanderEnabled = false;
        }
        // Mode-dependent views: the radios mirror the mode, the custom text and reset work only in
        // custom mode, the randomize box only in random mode, and the hide box in every mode but
        // NO_CHANGE.
        if ((dirtyFlags & 0xc2L) != 0L) {
            this.customMac.setEnabled(customSelected);
            CompoundButtonBindingAdapter.setChecked(this.mboundView1, noChangeSelected);
            this.mboundView10.setEnabled(randomSelected);
            CompoundButtonBindingAdapter.setChecked(this.mboundView2, hideSelected);
            CompoundButtonBindingAdapter.setChecked(this.mboundView4, customSelected);
            this.mboundView8.setEnabled(changeEnabled);
            CompoundButtonBindingAdapter.setChecked(this.randomOption, randomSelected);
            this.reset.setEnabled(customSelected);
            // View.setAlpha exists only from API level 11.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.mboundView9.setAlpha(randomOptionAlpha);
            }
        }
        if ((dirtyFlags & 0xc0L) != 0L) {
            TextViewBindingAdapter.setText(this.customMac, customMacText);
        }
        // Listeners are attached only on a full rebind (0x80); they read state when an event
        // fires, so a new state needs no reattachment.
        if ((dirtyFlags & 0x80L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.customMac, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, customMacandroidTextAttrChanged);
            // Radios get only checked-change callbacks that go through the state's handlers, while
            // the check boxes get only inverse listeners that write state fields directly.
            CompoundButtonBindingAdapter.setListeners(this.mboundView1, mCallback7, null);
            CompoundButtonBindingAdapter.setListeners(this.mboundView10, null, cloneCheckBoxandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.mboundView2, mCallback3, null);
            CompoundButtonBindingAdapter.setListeners(this.mboundView4, mCallback5, null);
            CompoundButtonBindingAdapter.setListeners(this.mboundView8, null, hideCheckBoxandroidCheckedAttrChanged);
            this.mboundView9.setOnClickListener(mCallback6);
            CompoundButtonBindingAdapter.setListeners(this.randomOption, mCallback2, null);
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            // The randomize box mirrors state.randomizeMac, refreshed only when that field or the
            // state changes.
            CompoundButtonBindingAdapter.setChecked(this.mboundView10, randomizeMacGet);
        }
        if ((dirtyFlags & 0xccL) != 0L) {
            this.mboundView10.setVisibility(cloneCheckBoxVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            this.mboundView11.setVisibility(customChangeVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            this.mboundView5.setVisibility(premiumVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView8, hideWifiInfoGet);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            // Sets both the end and the right drawable so the arrow appears whichever side the
            // layout direction uses.
            TextViewBindingAdapter.setDrawableEnd(this.mboundView9, arrowDrawable);
            TextViewBindingAdapter.setDrawableRight(this.mboundView9, arrowDrawable);
        }
        if (expanderFlags != 0L) {
            // Uses the 0xca mask because expanderEnabled depends on both the mode and
            // randomizeMac.
            this.mboundView9.setEnabled(expanderEnabled);
        }
    }
}
