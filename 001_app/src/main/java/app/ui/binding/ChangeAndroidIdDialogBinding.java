/*
 * Keeps the Android ID dialog's mode buttons, check boxes and text fields in step with an
 * AndroidIdState built from eight observables. executeBindings rereads each observable a dirty
 * view depends on, registers a listener on it in its own slot, and rewrites only the views whose
 * bits are set. A later set call on one of those observables returns through onFieldChange, which
 * marks its bit and returns true so another pass is scheduled. User input flows back through the
 * InverseBindingListener fields and three CheckedChangeListener instances, whose source ids select
 * the state method in _internalCallbackOnCheckedChanged.
 */
package app.ui.binding;

import app.binding.callback.CheckedChangeListener;
import app.clone.dialog.AndroidIdDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * Binds AndroidIdState. Three radio buttons pick the mode: keep (checked while neither
 * changeEnabled nor customEnabled; a check calls clearSelection), change (two-way
 * changeEnabled) and custom (a check calls selectCustomIds). Under change, the random box
 * calls selectRandom and is two-way on randomEnabled, the seed box is two-way on seedEnabled
 * and the seed field on seedValue. The custom field is two-way on customValue. The premium
 * note shows while proLocked or proPrompt is set.
 */
public class ChangeAndroidIdDialogBinding extends AndroidIdBinding implements CheckedChangeListener.CheckedChangeHandler {
    /**
     * Both tables are null because nothing is included and every bound view is found by its
     * binding tag.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final RadioButton keepButton;
    @NonNull
    public final RadioButton changeButton;
    @NonNull
    public final CheckBox randomCheckBox;
    @NonNull
    public final CheckBox seedCheckBox;
    @NonNull
    public final EditText seedInput;
    @NonNull
    public final RadioButton customButton;
    @NonNull
    public final TextView premiumText;
    // listeners
    @Nullable
    public final CompoundButton.OnCheckedChangeListener keepButtonListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener randomCheckBoxListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener customButtonListener;
    /**
     * Writes the change button into state.changeEnabled.
     */
    public InverseBindingListener changeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = changeButton.isChecked();
            AndroidIdDialog.AndroidIdState state = ChangeAndroidIdDialogBinding.this.state;
            // With no state, or a null changeEnabled, the click is not stored anywhere. The other
            // inverse listeners below skip the same two cases.
            if (state != null) {
                if (state.changeEnabled != null) {
                    state.changeEnabled.set(value);
                }
            }
        }
    };
    /**
     * Writes the random box into state.randomEnabled, after selectRandom has run.
     */
    public InverseBindingListener randomListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = randomCheckBox.isChecked();
            AndroidIdDialog.AndroidIdState state = ChangeAndroidIdDialogBinding.this.state;
            if (state != null) {
                if (state.randomEnabled != null) {
                    state.randomEnabled.set(value);
                }
            }
        }
    };
    /**
     * Writes the seed box into state.seedEnabled.
     */
    public InverseBindingListener seedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = seedCheckBox.isChecked();
            AndroidIdDialog.AndroidIdState state = ChangeAndroidIdDialogBinding.this.state;
            if (state != null) {
                if (state.seedEnabled != null) {
                    state.seedEnabled.set(value);
                }
            }
        }
    };
    /**
     * Copies the typed seed into state.seedValue.
     */
    public InverseBindingListener seedValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text watcher calls this on each text change, so seedValue follows every
            // keystroke rather than only the final text.
            String value = TextViewBindingAdapter.getTextString(seedInput);
            AndroidIdDialog.AndroidIdState state = ChangeAndroidIdDialogBinding.this.state;
            if (state != null) {
                if (state.seedValue != null) {
                    state.seedValue.set(value);
                }
            }
        }
    };
    /**
     * Copies the typed ID into state.customValue.
     */
    public InverseBindingListener customValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // customIdInput is inherited rather than declared in this class.
            String value = TextViewBindingAdapter.getTextString(customIdInput);
            AndroidIdDialog.AndroidIdState state = ChangeAndroidIdDialogBinding.this.state;
            if (state != null) {
                if (state.customValue != null) {
                    state.customValue.set(value);
                }
            }
        }
    };
    /**
     * Bits: 0x1 changeEnabled, 0x2 customEnabled, 0x4 randomEnabled, 0x8 seedEnabled, 0x10 seedValue, 0x20 customValue, 0x40 proLocked, 0x80 proPrompt, 0x100 state, 0x200 full rebind.
     */
    public long dirtyFlags = -1;

    public ChangeAndroidIdDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ChangeAndroidIdDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 8 observable slots: 0 changeEnabled, 1 customEnabled, 2 randomEnabled, 3 seedEnabled, 4 seedValue, 5 customValue, 6 proLocked, 7 proPrompt.
        super(bindingComponent, root, 8,
                (View) bindings[1], (EditText) bindings[8], (Button) bindings[9]);
        // mapBindings returns the views indexed by their binding tag. Indices 1, 8 and 9 were
        // passed to the superclass constructor above, and the rest are stored here.
        this.scrollView = (ScrollView) bindings[0];
        // Clearing the tag that mapBindings matched means the binding no longer uses the view's
        // tag.
        this.scrollView.setTag(null);
        // contentLayout, and customIdInput and randomButton further down, are inherited fields,
        // and their tags are cleared here as well.
        this.contentLayout.setTag(null);
        this.keepButton = (RadioButton) bindings[2];
        this.keepButton.setTag(null);
        this.changeButton = (RadioButton) bindings[3];
        this.changeButton.setTag(null);
        this.randomCheckBox = (CheckBox) bindings[4];
        this.randomCheckBox.setTag(null);
        this.seedCheckBox = (CheckBox) bindings[5];
        this.seedCheckBox.setTag(null);
        this.seedInput = (EditText) bindings[6];
        this.seedInput.setTag(null);
        this.customButton = (RadioButton) bindings[7];
        this.customButton.setTag(null);
        this.customIdInput.setTag(null);
        this.randomButton.setTag(null);
        this.premiumText = (TextView) bindings[10];
        this.premiumText.setTag(null);
        // Tags the root with this binding so DataBindingUtil.getBinding on the root finds it.
        setRootTag(root);
        // listeners
        this.keepButtonListener = new CheckedChangeListener(this, 1);
        // The second argument is the source id handed back to _internalCallbackOnCheckedChanged.
        // The ids 1, 2 and 3 given to the keep, random and custom listeners must stay aligned with
        // its switch.
        this.randomCheckBoxListener = new CheckedChangeListener(this, 2);
        this.customButtonListener = new CheckedChangeListener(this, 3);
        // dirtyFlags starts at -1, with every bit set. This call narrows it to 0x200 and queues
        // the first full pass, which reads every observable and attaches all listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than or-ed, because every block's mask contains 0x200 and no other
            // bit is needed for a full pass.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or observable change until executeBindings takes the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the state variable; any other id changes nothing.
        if (1 == variableId) {
            setState((AndroidIdDialog.AndroidIdState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable AndroidIdDialog.AndroidIdState state) {
        this.state = state;
        synchronized (this) {
            // 0x100 is in every value mask, so a new state rereads and re-registers all eight
            // observables. The listener block, keyed on 0x200 alone, is not rerun.
            dirtyFlags |= 0x100L;
        }
        // Reports property id 1, the same id setVariable accepts, to observers of this binding.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Slots match the updateRegistration indices used in executeBindings. An unknown slot returns
     * false, so no rebind is requested.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; fieldId 0 means the whole
        // observable changed.
        switch (localFieldId) {
            case 0:
                return onChangeEnabledChange(fieldId);
            case 1:
                return onCustomEnabledChange(fieldId);
            case 2:
                return onRandomEnabledChange(fieldId);
            case 3:
                return onSeedEnabledChange(fieldId);
            case 4:
                return onSeedValueChange(fieldId);
            case 5:
                return onCustomValueChange(fieldId);
            case 6:
                return onProLockedChange(fieldId);
            case 7:
                return onProPromptChange(fieldId);
        }
        return false;
    }

    /**
     * Returning true makes ViewDataBinding schedule a rebind. Bit 0x1 is in the masks 0x30b,
     * 0x303, 0x301 and 0x309, so a change of changeEnabled redoes the keep, change and seed-input
     * blocks and rereads the flags they combine with.
     */
    public final boolean onChangeEnabledChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 is in 0x30b as well as 0x303 and 0x302. The keep button combines both mode flags, so
     * changeEnabled is reread whenever customEnabled changes.
     */
    public final boolean onCustomEnabledChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 appears only in mask 0x304, so a change of the random flag rewrites that box alone.
     */
    public final boolean onRandomEnabledChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 also rereads changeEnabled through mask 0x30b, because the seed field is enabled
     * only when both flags are true.
     */
    public final boolean onSeedEnabledChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 0x10 and 0x20 each reach only their own text block, so a flag change never rewrites the
     * typed seed or custom ID.
     */
    public final boolean onSeedValueChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onCustomValueChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 0x40 and 0x80 share mask 0x3c0, so either one rereads both pro flags.
     */
    public final boolean onProLockedChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    public final boolean onProPromptChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under one lock means a change arriving mid-pass sets a fresh
        // bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AndroidIdDialog.AndroidIdState state = this.state;
        // These are the defaults when state or a field is null: every flag false and both texts
        // null. That checks only the keep button, disables all change and custom inputs and hides
        // the premium note.
        boolean changeEnabledValue = false;
        boolean customEnabledValue = false;
        boolean randomEnabledValue = false;
        boolean seedEnabledValue = false;
        String seedValueValue = null;
        String customValueValue = null;
        boolean proLockedValue = false;
        boolean proPromptValue = false;
        // Each mask is its trigger bits or-ed with 0x300, so a new state or a full pass always
        // enters. 0x30b adds the custom bit 0x2 and the seed bit 0x8 because the keep and
        // seed-input blocks need changeEnabledValue when those change.
        if ((dirtyFlags & 0x30bL) != 0) {
            ObservableBoolean changeEnabledField = state != null ? state.changeEnabled : null;
            // updateRegistration moves slot 0's listener onto this observable, or drops it when
            // the field is null. A later set on it then reaches onFieldChange as localFieldId 0.
            updateRegistration(0, changeEnabledField);
            if (changeEnabledField != null) {
                changeEnabledValue = changeEnabledField.get();
            }
        }
        // Also reread on bit 0x1, since the keep button needs customEnabledValue whenever
        // changeEnabled changes.
        if ((dirtyFlags & 0x303L) != 0) {
            ObservableBoolean customEnabledField = state != null ? state.customEnabled : null;
            updateRegistration(1, customEnabledField);
            if (customEnabledField != null) {
                customEnabledValue = customEnabledField.get();
            }
        }
        if ((dirtyFlags & 0x304L) != 0) {
            ObservableBoolean randomEnabledField = state != null ? state.randomEnabled : null;
            updateRegistration(2, randomEnabledField);
            if (randomEnabledField != null) {
                randomEnabledValue = randomEnabledField.get();
            }
        }
        // Mask 0x309 rereads seedEnabled when changeEnabled changes, because the seed input's
        // enabled state uses both.
        if ((dirtyFlags & 0x309L) != 0) {
            ObservableBoolean seedEnabledField = state != null ? state.seedEnabled : null;
            updateRegistration(3, seedEnabledField);
            if (seedEnabledField != null) {
                seedEnabledValue = seedEnabledField.get();
            }
        }
        if ((dirtyFlags & 0x310L) != 0) {
            ObservableField<String> seedValueField = state != null ? state.seedValue : null;
            updateRegistration(4, seedValueField);
            if (seedValueField != null) {
                seedValueValue = seedValueField.get();
            }
        }
        if ((dirtyFlags & 0x320L) != 0) {
            ObservableField<String> customValueField = state != null ? state.customValue : null;
            updateRegistration(5, customValueField);
            if (customValueField != null) {
                customValueValue = customValueField.get();
            }
        }
        // Example: with proLocked false, proPrompt turning true sets 0x80, both flags are reread
        // and the premium note becomes visible.
        if ((dirtyFlags & 0x3c0L) != 0) {
            ObservableBoolean proLockedField = state != null ? state.proLocked : null;
            updateRegistration(6, proLockedField);
            if (proLockedField != null) {
                proLockedValue = proLockedField.get();
            }
        }
        if ((dirtyFlags & 0x3c0L) != 0) {
            ObservableBoolean proPromptField = state != null ? state.proPrompt : null;
            updateRegistration(7, proPromptField);
            if (proPromptField != null) {
                proPromptValue = proPromptField.get();
            }
        }
        if ((dirtyFlags & 0x303L) != 0) {
            // Example: changeEnabled true and customEnabled false leave keep unchecked and change
            // checked. With both false, keep is checked.
            CompoundButtonBindingAdapter.setChecked(this.keepButton, !changeEnabledValue && !customEnabledValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.changeButton, changeEnabledValue);
            // The change options apply only in change mode.
            this.randomCheckBox.setEnabled(changeEnabledValue);
            this.seedCheckBox.setEnabled(changeEnabledValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.randomCheckBox, randomEnabledValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.seedCheckBox, seedEnabledValue);
        }
        // Example: change true with seed false keeps the seed field disabled while its text is
        // still bound below.
        if ((dirtyFlags & 0x309L) != 0) {
            this.seedInput.setEnabled(changeEnabledValue && seedEnabledValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.seedInput, seedValueValue);
        }
        // Custom mode enables the ID field and randomButton without looking at changeEnabled.
        if ((dirtyFlags & 0x302L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.customButton, customEnabledValue);
            this.customIdInput.setEnabled(customEnabledValue);
            this.randomButton.setEnabled(customEnabledValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.customIdInput, customValueValue);
        }
        if ((dirtyFlags & 0x3c0L) != 0) {
            this.premiumText.setVisibility(proLockedValue || proPromptValue ? View.VISIBLE : View.GONE);
        }
        // Listeners are attached only on a full pass. On the first pass the values above are set
        // before any listener exists, so the initial checks do not call clearSelection,
        // selectRandom or selectCustomIds. On later passes setChecked runs with the listeners
        // attached.
        if ((dirtyFlags & 0x200L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.keepButton, (CompoundButton.OnCheckedChangeListener) this.keepButtonListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.changeButton, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.changeListener);
            CompoundButtonBindingAdapter.setListeners(this.randomCheckBox, (CompoundButton.OnCheckedChangeListener) this.randomCheckBoxListener, (InverseBindingListener) this.randomListener);
            CompoundButtonBindingAdapter.setListeners(this.seedCheckBox, (CompoundButton.OnCheckedChangeListener) null, (InverseBindingListener) this.seedListener);
            // Only the InverseBindingListener argument is set, so each edit runs seedValueListener
            // and the watcher does nothing else.
            TextViewBindingAdapter.setTextWatcher(this.seedInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.seedValueListener);
            CompoundButtonBindingAdapter.setListeners(this.customButton, (CompoundButton.OnCheckedChangeListener) this.customButtonListener, (InverseBindingListener) null);
            TextViewBindingAdapter.setTextWatcher(this.customIdInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.customValueListener);
        }
    }

    /**
     * Unchecks are forwarded too, with checked false. For example, unchecking the custom button
     * calls selectCustomIds(false).
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        AndroidIdDialog.AndroidIdState state = this.state;
        // Events that arrive while no state is set are dropped.
        if (state == null) {
            return;
        }
        // Which button fired is known only from sourceId, since the button argument is not read.
        // Ids other than 1 to 3 do nothing.
        switch (sourceId) {
            case 1:
                state.clearSelection(checked);
                break;
            case 2:
                state.selectRandom(checked);
                break;
            case 3:
                state.selectCustomIds(checked);
                break;
        }
    }
}
