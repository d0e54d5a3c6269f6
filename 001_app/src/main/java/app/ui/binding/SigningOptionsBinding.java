/*
 * Binds a screen-off exit dialog's two check boxes, an options layout and an edit text to a
 * ScreenOffExitDialog.ScreenOffExitState and copies user edits back into it. Three observables of
 * the state (delayEnabled, delaySeconds, exitOnScreenOff) each own one bit of mDirtyFlags, next to
 * bits for "state replaced" and "full pass". A notification sets the field's bit and schedules a
 * rebind, and executeBindings re-reads only the affected fields and updates the views. The options
 * layout depends on two of the fields at once, so its block also re-runs when exitOnScreenOff
 * changes, and a follow-up read fetches exitOnScreenOff when only delayEnabled changed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.clone.dialog.ScreenOffExitDialog;

/**
 * The state variable mState and the edit text aliasEdit live in ScreenOffExitBinding, which is why
 * this class never declares them but reads and writes them.
 */
@SuppressWarnings({"unchecked","deprecation"})
public class SigningOptionsBinding extends ScreenOffExitBinding {

    // Null because the layout includes no other layouts, so mapBindings creates no child bindings.
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    // Null because all five views are found through binding tags, which the constructor clears
    // after mapping.
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // Copies primaryCheckBox's checked state into state.exitOnScreenOff; with no state or a null
    // field the change is dropped.
    public InverseBindingListener primaryCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.exitOnScreenOff.get()
            //         is state.exitOnScreenOff.set(checked)
            boolean checked = primaryCheckBox.isChecked();
            // localize variables for thread safety
            // state
            ScreenOffExitDialog.ScreenOffExitState state = mState;
            // state.exitOnScreenOff != null
            boolean stateExitOnScreenOffJavaLangObjectNull = false;
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.exitOnScreenOff
            ObservableBoolean stateExitOnScreenOff = null;



            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateExitOnScreenOff = state.exitOnScreenOff;

                stateExitOnScreenOffJavaLangObjectNull = (stateExitOnScreenOff) != (null);
                if (stateExitOnScreenOffJavaLangObjectNull) {




                    // Setting the field notifies slot 2, which sets bit 0x4; the rebind then
                    // enables or disables secondaryCheckBox and recomputes the options layout
                    // visibility.
                    stateExitOnScreenOff.set(((boolean) (checked)));
                }
            }
        }
    };
    // Copies secondaryCheckBox's checked state into state.delayEnabled; the write notifies slot 0
    // and sets bit 0x1.
    public InverseBindingListener secondaryCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.delayEnabled.get()
            //         is state.delayEnabled.set(checked)
            boolean checked = secondaryCheckBox.isChecked();
            // localize variables for thread safety
            // state.delayEnabled != null
            boolean stateDelayEnabledJavaLangObjectNull = false;
            // state.delayEnabled
            ObservableBoolean stateDelayEnabled = null;
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            ScreenOffExitDialog.ScreenOffExitState state = mState;



            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateDelayEnabled = state.delayEnabled;

                stateDelayEnabledJavaLangObjectNull = (stateDelayEnabled) != (null);
                if (stateDelayEnabledJavaLangObjectNull) {




                    stateDelayEnabled.set(((boolean) (checked)));
                }
            }
        }
    };
    // Copies aliasEdit's text, unparsed, into the String field state.delaySeconds; the write
    // notifies slot 1 and sets bit 0x2.
    public InverseBindingListener aliasTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.delaySeconds.get()
            //         is state.delaySeconds.set(newValue)
            String newValue = TextViewBindingAdapter.getTextString(aliasEdit);
            // localize variables for thread safety
            // state.delaySeconds != null
            boolean stateDelaySecondsJavaLangObjectNull = false;
            // state
            ScreenOffExitDialog.ScreenOffExitState state = mState;
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.delaySeconds
            ObservableField<String> stateDelaySeconds = null;



            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateDelaySeconds = state.delaySeconds;

                stateDelaySecondsJavaLangObjectNull = (stateDelaySeconds) != (null);
                if (stateDelaySecondsJavaLangObjectNull) {




                    stateDelaySeconds.set(((String) (newValue)));
                }
            }
        }
    };

    // Bits: 0x1 delayEnabled, 0x2 delaySeconds, 0x4 exitOnScreenOff, 0x8 state replaced, 0x10 full
    // pass. The initial all-ones value is replaced with 0x10 when the constructor calls
    // invalidateAll.
    public long mDirtyFlags = -1L;

    @NonNull
    public final ScrollView rootScroll;

    @NonNull
    public final CheckBox primaryCheckBox;

    @NonNull
    public final CheckBox secondaryCheckBox;

    @NonNull
    public final LinearLayout optionsLayout;

    public SigningOptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the view count, so bindings has indexes 0 to 4, and index 4 is the edit text handed
        // to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    // the views are mapped once, before the base class receives the edit text
    private SigningOptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 3 is the number of observable slots, ids 0 to 2, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (EditText) bindings[4]);
        this.rootScroll = (ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.primaryCheckBox = (CheckBox) bindings[1];
        this.primaryCheckBox.setTag(null);
        this.secondaryCheckBox = (CheckBox) bindings[2];
        this.secondaryCheckBox.setTag(null);
        this.optionsLayout = (LinearLayout) bindings[3];
        this.optionsLayout.setTag(null);
        // The base class keeps the edit text, so its binding tag is cleared here after
        // construction, just like the views stored in this class.
        this.aliasEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every block mask includes 0x10, so this one bit refreshes every view and
                // attaches the listeners.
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
        // Variable id 1 is the only one accepted; any other id returns false.
        if (1 == variableId) {
            setOptions((ScreenOffExitDialog.ScreenOffExitState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOptions(@Nullable ScreenOffExitDialog.ScreenOffExitState Options) {
        // The state is stored before the dirty bit so the scheduled pass reads the new object.
        this.mState = Options;
        synchronized(this) {
            // 0x8 is in every data mask but not the listener block, so a new state re-reads and
            // re-registers all three fields while the existing listeners stay in place.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot order differs from the bit order of the listener names: slot 0 is delayEnabled (bit
        // 0x1), slot 1 is delaySeconds (0x2) and slot 2 is exitOnScreenOff (0x4).
        switch (localFieldId) {
            case 0 :
                {
                    ObservableBoolean delayEnabled = (ObservableBoolean) object;
                    return onSecondaryEnabledChanged(fieldId);
                }
            case 1 :
                {
                    ObservableField delaySeconds = (ObservableField) object;
                    return onAliasTextChanged(fieldId);
                }
            case 2 :
                {
                    ObservableBoolean exitOnScreenOff = (ObservableBoolean) object;
                    return onSigningEnabledChanged(fieldId);
                }
        }
        return false;
    }
    public final boolean onSigningEnabledChanged(int fieldId) {
        // Only fieldId 0, the whole-value notification from set, marks the field dirty and
        // schedules a rebind; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSecondaryEnabledChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onAliasTextChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a notification that arrives during the pass
        // sets a new bit and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field currentValue for options.delayEnabled
        boolean optionsDelayEnabledGet = false;
        // field currentValue for options.exitOnScreenOff
        ObservableBoolean optionsExitOnScreenOff = null;
        // field currentValue for options.delaySeconds
        String optionsDelaySecondsGet = null;
        // field currentValue for options.delaySeconds
        ObservableField<String> optionsDelaySeconds = null;
        boolean optionsExitOnScreenOffGet = false;
        int optionsDelayEnabledViewVISIBLEViewGONE = 0;
        // field currentValue for options
        ScreenOffExitDialog.ScreenOffExitState options = mState;
        // field currentValue for options.delayEnabled
        ObservableBoolean optionsDelayEnabled = null;
        boolean optionsDelayEnabledGetOptionsExitOnScreenOffGet = false;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x1d includes 0x4 as well as 0x1, so delayEnabled is re-read when exitOnScreenOff
            // changes too, since the options layout visibility needs both values.
            if ((dirtyFlags & 0x1dL) != 0) {

                if (options != null) {
                    // read options.delayEnabled
                    optionsDelayEnabled = options.delayEnabled;
                }
                // Registers slot 0 against the current delayEnabled field, or clears it when there
                // is no state.
                updateRegistration(0, optionsDelayEnabled);


                if (optionsDelayEnabled != null) {
                    // read options.delayEnabled.get()
                    optionsDelayEnabledGet = optionsDelayEnabled.get();
                }
            // 0x100 is set only when delayEnabled is true and tells the step after the batch that
            // exitOnScreenOff must be read for the combined condition.
            if((dirtyFlags & 0x1dL) != 0) {
                if(optionsDelayEnabledGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            }
            // delaySeconds block, read on bit 0x2 and pushed into aliasEdit at the end.
            if ((dirtyFlags & 0x1aL) != 0) {

                        if (options != null) {
                            // read options.delaySeconds
                            optionsDelaySeconds = options.delaySeconds;
                        }
                        updateRegistration(1, optionsDelaySeconds);


                        if (optionsDelaySeconds != null) {
                            // read options.delaySeconds.get()
                            optionsDelaySecondsGet = optionsDelaySeconds.get();
                        }
            }
            // exitOnScreenOff block; it drives primaryCheckBox and the enabled state of
            // secondaryCheckBox.
            if ((dirtyFlags & 0x1cL) != 0) {

                        if (options != null) {
                            // read options.exitOnScreenOff
                            optionsExitOnScreenOff = options.exitOnScreenOff;
                        }
                        updateRegistration(2, optionsExitOnScreenOff);


                        if (optionsExitOnScreenOff != null) {
                            // read options.exitOnScreenOff.get()
                            optionsExitOnScreenOffGet = optionsExitOnScreenOff.get();
                        }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {

                // Needed when delayEnabled is true but the 0x1c block was skipped. For example,
                // dirty 0x1 with delayEnabled now true skips that block, so exitOnScreenOff is
                // fetched here; if delayEnabled were false, the combined result is false whatever
                // exitOnScreenOff holds.
                if (options != null) {
                    // read options.exitOnScreenOff
                    optionsExitOnScreenOff = options.exitOnScreenOff;
                }
                // Registers slot 2 again on this path so exitOnScreenOff notifications keep
                // reaching onSigningEnabledChanged.
                updateRegistration(2, optionsExitOnScreenOff);

                if (optionsExitOnScreenOff != null) {
                    // read options.exitOnScreenOff.get()
                    optionsExitOnScreenOffGet = optionsExitOnScreenOff.get();
                }
        }

        // The layout shows only when both flags are true. For example, delayEnabled true and
        // exitOnScreenOff false gives GONE; delayEnabled false gives GONE without consulting
        // exitOnScreenOff.
        if ((dirtyFlags & 0x1dL) != 0) {

                                // read (options.delayEnabled.get()) ? (options.exitOnScreenOff.get()) : (false)
                        optionsDelayEnabledGetOptionsExitOnScreenOffGet = ((optionsDelayEnabledGet) ? (optionsExitOnScreenOffGet) : (false));
                    if((dirtyFlags & 0x1dL) != 0) {
                        if(optionsDelayEnabledGetOptionsExitOnScreenOffGet) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                                // read (options.delayEnabled.get()) ? (options.exitOnScreenOff.get()) : (false) ? View.VISIBLE : View.GONE
                        optionsDelayEnabledViewVISIBLEViewGONE = ((optionsDelayEnabledGetOptionsExitOnScreenOffGet) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // secondaryCheckBox is disabled whenever exitOnScreenOff is false, but its checked
            // state still comes from delayEnabled below.
            CompoundButtonBindingAdapter.setChecked(this.primaryCheckBox, optionsExitOnScreenOffGet);
            this.secondaryCheckBox.setEnabled(optionsExitOnScreenOffGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // No plain checked-change listener is used here; each check box returns its value only
            // through its inverse listener.
            CompoundButtonBindingAdapter.setListeners(this.primaryCheckBox, (CompoundButton.OnCheckedChangeListener)null, primaryCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.secondaryCheckBox, (CompoundButton.OnCheckedChangeListener)null, secondaryCheckListener);
            // Only the after-change slot is filled, so each edit in aliasEdit is written into
            // delaySeconds after the text has changed.
            TextViewBindingAdapter.setTextWatcher(this.aliasEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, aliasTextListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // 0x19 covers delayEnabled, a replaced state and a full pass; an exitOnScreenOff
            // change alone does not re-check this box.
            CompoundButtonBindingAdapter.setChecked(this.secondaryCheckBox, optionsDelayEnabledGet);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            // Visibility was computed from both flags above; GONE collapses the layout's space.
            this.optionsLayout.setVisibility(optionsDelayEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // A null delaySeconds, or no state at all, clears the edit text; the adapter leaves
            // matching text untouched.
            TextViewBindingAdapter.setText(this.aliasEdit, optionsDelaySecondsGet);
        }
    }
}
