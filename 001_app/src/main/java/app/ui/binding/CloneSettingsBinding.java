/*
 * Binds a BatchCloneState model to a settings screen of check boxes, text inputs, a seek bar and
 * layouts, and keeps the two in sync in both directions. When one of the model's ten observable
 * fields changes, onFieldChange sets a bit in mDirtyFlags. setModel and invalidateAll set the two
 * higher bits, and requestRebind then leads to executeBindings. That pass takes and clears the
 * flags under a lock, reads only the model values whose bits are set, derives visibilities and
 * enabled states, and writes them into the views. The InverseBindingListener fields copy edits
 * from the views back into the model, and those copies are installed on the pass that follows
 * invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixletia.appcloner.R;
import com.google.android.material.tabs.TabLayout;

import app.clone.dialog.BatchCloneDialog.BatchCloneState;
import util.DispatchTouchEventListenerLinearLayout;

/**
 * Holds 20 views from binding slots 0 to 19 as final fields and passes five more, slots 20 to 24,
 * to BatchCloneBinding, which also holds the model field read throughout.
 */
public class CloneSettingsBinding extends BatchCloneBinding  {

    /**
     * Null because this layout passes no included sub-layouts to mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 20 to 24, so mapBindings finds those views by id instead of
     * by binding tag and stores them at those indexes for the superclass constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dup_0x7f0a018e, 20);
        sViewsWithIds.put(R.id.dup_0x7f0a00f8, 21);
        sViewsWithIds.put(R.id.dup_0x7f0a01ca, 22);
        sViewsWithIds.put(R.id.dup_0x7f0a0129, 23);
        sViewsWithIds.put(R.id.dup_0x7f0a0037, 24);
    }

    // Two-way binding: writes the edited views back into the model
    public InverseBindingListener fromCloneNumberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the user edits the text. If no model has been set yet, the edit is
            // dropped. fromCloneNumberText is a plain String, so writing it sets no dirty bit and
            // starts no rebind.
            String textString = TextViewBindingAdapter.getTextString(CloneSettingsBinding.this.fromCloneNumberInput);
            BatchCloneState currentModel = CloneSettingsBinding.this.model;
            if (currentModel != null) {
                currentModel.fromCloneNumberText = textString;
            }
        }
    };
    public InverseBindingListener toCloneNumberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same as the from-number listener, but for toCloneNumberText. A null model drops the
            // edit.
            String textString = TextViewBindingAdapter.getTextString(CloneSettingsBinding.this.toCloneNumberInput);
            BatchCloneState currentModel = CloneSettingsBinding.this.model;
            if (currentModel != null) {
                currentModel.toCloneNumberText = textString;
            }
        }
    };
    public InverseBindingListener firstCheckBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writing appendCloneNumber through its ObservableBoolean notifies registration slot
            // 1, which sets dirty bit 0x2. The next pass then sets firstCheckBox to the value it
            // already shows. If the model or its observable is null, the click is not stored.
            boolean checked = CloneSettingsBinding.this.firstCheckBox.isChecked();
            BatchCloneState currentModel = CloneSettingsBinding.this.model;
            if (currentModel != null) {
                ObservableBoolean firstChecked = currentModel.appendCloneNumber;
                if (firstChecked != null) {
                    firstChecked.set(checked);
                }
            }
        }
    };
    public InverseBindingListener secondCheckBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores into changeIconHue, registration slot 3, so the change sets dirty bit 0x8 and
            // rebinds secondCheckBox.
            boolean checked = CloneSettingsBinding.this.secondCheckBox.isChecked();
            BatchCloneState currentModel = CloneSettingsBinding.this.model;
            if (currentModel != null) {
                ObservableBoolean secondChecked = currentModel.changeIconHue;
                if (secondChecked != null) {
                    secondChecked.set(checked);
                }
            }
        }
    };
    public InverseBindingListener thirdCheckBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores into setBadge, registration slot 2, so the change sets dirty bit 0x4 and
            // rebinds thirdCheckBox.
            boolean checked = CloneSettingsBinding.this.thirdCheckBox.isChecked();
            BatchCloneState currentModel = CloneSettingsBinding.this.model;
            if (currentModel != null) {
                ObservableBoolean thirdChecked = currentModel.setBadge;
                if (thirdChecked != null) {
                    thirdChecked.set(checked);
                }
            }
        }
    };
    public InverseBindingListener fourthCheckBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores into enableBatchCloning, registration slot 5 and dirty bit 0x20. That bit
            // also drives the visibility of fifthCheckBox, firstLayout and secondLayout, and the
            // visibility of both labels.
            boolean checked = CloneSettingsBinding.this.fourthCheckBox.isChecked();
            BatchCloneState currentModel = CloneSettingsBinding.this.model;
            if (currentModel != null) {
                ObservableBoolean fourthChecked = currentModel.enableBatchCloning;
                if (fourthChecked != null) {
                    fourthChecked.set(checked);
                }
            }
        }
    };
    public InverseBindingListener fifthCheckBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores into isUnlimited, registration slot 7 and dirty bit 0x80. The next pass sets
            // fourthCheckBox to enabled exactly when this box ends up unchecked.
            boolean checked = CloneSettingsBinding.this.fifthCheckBox.isChecked();
            BatchCloneState currentModel = CloneSettingsBinding.this.model;
            if (currentModel != null) {
                ObservableBoolean fifthChecked = currentModel.isUnlimited;
                if (fifthChecked != null) {
                    fifthChecked.set(checked);
                }
            }
        }
    };
    public InverseBindingListener noteTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies noteInput's text into cloneNumberText, a plain field. No dirty bit is set and
            // no rebind follows.
            String textString = TextViewBindingAdapter.getTextString(CloneSettingsBinding.this.noteInput);
            BatchCloneState currentModel = CloneSettingsBinding.this.model;
            if (currentModel != null) {
                currentModel.cloneNumberText = textString;
            }
        }
    };
    public InverseBindingListener seekBarListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores the seek bar position in sliderValue, registration slot 0 and dirty bit 0x1.
            // The next pass enables or disables noteInput from that value.
            int progress = CloneSettingsBinding.this.progressBar.getProgress();
            BatchCloneState currentModel = CloneSettingsBinding.this.model;
            if (currentModel != null) {
                ObservableInt modelProgress = currentModel.sliderValue;
                if (modelProgress != null) {
                    modelProgress.set(progress);
                }
            }
        }
    };

    /**
     * Bit layout: bits 0x1 to 0x200 stand for registration slots 0 to 9 in onFieldChange order,
     * 0x400 means the model was replaced, and 0x800 means a full invalidation. It is read and
     * written only under synchronized(this). It starts with every bit set, and the constructor's
     * invalidateAll replaces that with 0x800.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CheckBox fourthCheckBox;
    @NonNull
    public final CheckBox fifthCheckBox;
    @NonNull
    public final TextView fourthLabel;
    @NonNull
    public final EditText fromCloneNumberInput;
    @NonNull
    public final CheckBox firstCheckBox;
    @NonNull
    public final CheckBox secondCheckBox;
    @NonNull
    public final CheckBox thirdCheckBox;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final TextView thirdLabel;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final LinearLayout secondaryContainer;
    @NonNull
    public final EditText toCloneNumberInput;
    @NonNull
    public final EditText noteInput;
    @NonNull
    public final SeekBar progressBar;
    @NonNull
    public final FrameLayout frameContainer;

    public CloneSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills 25 slots. Slots 0 to 19 come from binding tags and
        // slots 20 to 24 from the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private CloneSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 10 is the number of local observable registrations, matching slots 0 to 9 used by
        // updateRegistration and onFieldChange. Each cast fails with ClassCastException if a slot
        // holds a different view type.
        super(bindingComponent, root, 10
                , (ImageView) bindings[24]
                , (ImageView) bindings[21]
                , (ImageView) bindings[23]
                , (TabLayout) bindings[20]
                , (DispatchTouchEventListenerLinearLayout) bindings[22]
        );
        this.scrollView = (ScrollView) bindings[0];
        // Clears the binding tag that mapBindings used to find the view, leaving the tag free for
        // other uses.
        this.scrollView.setTag(null);
        this.containerLayout = (LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.titleText = (TextView) bindings[10];
        this.titleText.setTag(null);
        this.fourthCheckBox = (CheckBox) bindings[2];
        this.fourthCheckBox.setTag(null);
        this.fifthCheckBox = (CheckBox) bindings[3];
        this.fifthCheckBox.setTag(null);
        this.fourthLabel = (TextView) bindings[4];
        this.fourthLabel.setTag(null);
        this.firstLayout = (LinearLayout) bindings[5];
        this.firstLayout.setTag(null);
        this.secondLayout = (LinearLayout) bindings[6];
        this.secondLayout.setTag(null);
        this.noteInput = (EditText) bindings[7];
        this.noteInput.setTag(null);
        this.progressBar = (SeekBar) bindings[8];
        this.progressBar.setTag(null);
        this.frameContainer = (FrameLayout) bindings[9];
        this.frameContainer.setTag(null);
        this.secondaryContainer = (LinearLayout) bindings[11];
        this.secondaryContainer.setTag(null);
        this.fromCloneNumberInput = (EditText) bindings[12];
        // These two inputs get fixed string tags instead of null, so findViewWithTag can locate
        // them.
        this.fromCloneNumberInput.setTag("from_clone_number");
        this.toCloneNumberInput = (EditText) bindings[13];
        this.toCloneNumberInput.setTag("to_clone_number");
        this.firstCheckBox = (CheckBox) bindings[14];
        this.firstCheckBox.setTag(null);
        this.secondCheckBox = (CheckBox) bindings[15];
        this.secondCheckBox.setTag(null);
        this.thirdCheckBox = (CheckBox) bindings[16];
        this.thirdCheckBox.setTag(null);
        this.firstLabel = (TextView) bindings[17];
        this.firstLabel.setTag(null);
        this.secondLabel = (TextView) bindings[18];
        this.secondLabel.setTag(null);
        this.thirdLabel = (TextView) bindings[19];
        this.thirdLabel.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Must come last, after every view field is assigned, because the first pass writes into
        // all of them and installs the inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x800 is enough. Every section of executeBindings tests a mask that
            // contains 0xc00, so all of them run. Assigning instead of OR-ing drops pending field
            // bits, which this full pass covers anyway.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including 0x400 from setModel and the initial
            // all-bits value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the model. Any other id returns false, which tells the caller this
        // binding did not take the variable.
        if (1 == variableId) {
            setModel((BatchCloneState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable BatchCloneState Model) {
        this.model = Model;
        synchronized (this) {
            // Bit 0x400 makes every model-reading section run, because each mask contains 0xc00.
            // It does not reinstall the listeners, which is keyed to 0x800. Each observable slot
            // is then registered again against the new model's fields, or cleared when the model
            // is null.
            mDirtyFlags |= 0x400L;
        }
        // Tells callbacks registered on this binding that variable 1 changed, before the rebind is
        // requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and each slot maps to one dirty
        // bit. Slot 6 goes through onEighthBooleanChanged to bit 0x40, and slot 7 goes through
        // onSeventhBooleanChanged to bit 0x80. Returning false tells the caller the change needs
        // no rebind.
        switch (localFieldId) {
            case 0 : {
                ObservableInt changedInt = (ObservableInt) object;
                return onIntChanged(fieldId);
            }
            case 1 : {
                ObservableBoolean changedBoolean = (ObservableBoolean) object;
                return onSecondBooleanChanged(fieldId);
            }
            case 2 : {
                ObservableBoolean changedBoolean = (ObservableBoolean) object;
                return onThirdBooleanChanged(fieldId);
            }
            case 3 : {
                ObservableBoolean changedBoolean = (ObservableBoolean) object;
                return onFourthBooleanChanged(fieldId);
            }
            case 4 : {
                ObservableBoolean changedBoolean = (ObservableBoolean) object;
                return onFifthBooleanChanged(fieldId);
            }
            case 5 : {
                ObservableBoolean changedBoolean = (ObservableBoolean) object;
                return onSixthBooleanChanged(fieldId);
            }
            case 6 : {
                ObservableBoolean changedBoolean = (ObservableBoolean) object;
                return onEighthBooleanChanged(fieldId);
            }
            case 7 : {
                ObservableBoolean changedBoolean = (ObservableBoolean) object;
                return onSeventhBooleanChanged(fieldId);
            }
            case 8 : {
                ObservableBoolean changedBoolean = (ObservableBoolean) object;
                return onNinthBooleanChanged(fieldId);
            }
            case 9 : {
                ObservableBoolean changedBoolean = (ObservableBoolean) object;
                return onLastBooleanChanged(fieldId);
            }
        }
        return false;
    }
    public final boolean onIntChanged(int fieldId) {
        // fieldId 0 is the id an ObservableInt or ObservableBoolean reports when its whole value
        // is set. Any other id is ignored and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSecondBooleanChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onThirdBooleanChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFourthBooleanChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFifthBooleanChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSixthBooleanChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onEighthBooleanChanged(int fieldId) {
        // Slot 6 sets bit 0x40, which executeBindings reads as apkExists.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSeventhBooleanChanged(int fieldId) {
        // Slot 7 sets bit 0x80, which executeBindings reads as isUnlimited.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onNinthBooleanChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onLastBooleanChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and clears them in one locked step. A change that arrives during this
        // pass sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model, every derived value keeps the default declared below: false, 0 or
        // null. Visibility 0 is View.VISIBLE, so all views guarded by those values become visible.
        BatchCloneState model = this.model;
        boolean modelIsBatchClone = false;
        CharSequence modelFirstLabelText = null;
        CharSequence modelFrom = null;
        CharSequence modelTo = null;
        CharSequence modelNote = null;
        int frameContainerVisibility = 0;
        int thirdLabelVisibility = 0;
        int modelProgress = 0;
        boolean controlProgress = false;
        boolean modelFirstChecked = false;
        boolean modelSecondChecked = false;
        boolean modelThirdChecked = false;
        boolean modelSwitchLabels = false;
        ObservableBoolean modelFourthChecked = null;
        boolean fourthCheckedValue = false;
        int hiddenWhenFourthChecked = 0;
        int shownWhenFourthChecked = 0;
        int titleVisibility = 0;
        boolean modelFifthChecked = false;
        boolean fourthCheckBoxEnabled = false;
        int fourthLabelVisibility = 0;
        int containerVisibility = 0;
        int secondaryContainerVisibility = 0;

        // Bits above 0xfff are set only in this local copy and serve as branch markers for the
        // sections below. Of them, only 0x2000000, 0x40000 and 0x200000000 are tested again.
        if ((dirtyFlags & 0xfffL) != 0) {
            // isBatch, title and the three text fields are plain values with no observer. They are
            // read only when the model was replaced or everything was invalidated.
            if ((dirtyFlags & 0xc00L) != 0) {
                if (model != null) {
                    modelIsBatchClone = model.isBatch;
                    modelFirstLabelText = model.title;
                    modelFrom = model.fromCloneNumberText;
                    modelNote = model.cloneNumberText;
                    modelTo = model.toCloneNumberText;
                }
                if (modelIsBatchClone) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x1000000000L;
                }
                // For example, isBatch true gives frameContainer VISIBLE and thirdLabel GONE, and
                // false reverses both.
                frameContainerVisibility = ((modelIsBatchClone) ? (View.VISIBLE) : (View.GONE));
                thirdLabelVisibility = ((modelIsBatchClone) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                ObservableInt modelProgressField = null;
                if (model != null) {
                    modelProgressField = model.sliderValue;
                }
                // Points slot 0 at the current model's sliderValue, or clears the slot when there
                // is none, so a later set() reaches onFieldChange with id 0.
                updateRegistration(0, modelProgressField);
                if (modelProgressField != null) {
                    modelProgress = modelProgressField.get();
                }
                // the note field is only editable at progress 10
                controlProgress = (modelProgress) == (10);
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                ObservableBoolean modelJ = null;
                if (model != null) {
                    modelJ = model.appendCloneNumber;
                }
                updateRegistration(1, modelJ);
                if (modelJ != null) {
                    modelFirstChecked = modelJ.get();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                ObservableBoolean modelL = null;
                if (model != null) {
                    modelL = model.setBadge;
                }
                updateRegistration(2, modelL);
                if (modelL != null) {
                    modelThirdChecked = modelL.get();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableBoolean modelK = null;
                if (model != null) {
                    modelK = model.changeIconHue;
                }
                updateRegistration(3, modelK);
                if (modelK != null) {
                    modelSecondChecked = modelK.get();
                }
            }
            // The mask includes 0x20, so batchTabSelected is also read when only
            // enableBatchCloning changed. Both values feed the first-label and second-label
            // visibility.
            if ((dirtyFlags & 0xc30L) != 0) {
                ObservableBoolean modelN = null;
                if (model != null) {
                    modelN = model.batchTabSelected;
                }
                updateRegistration(4, modelN);
                if (modelN != null) {
                    modelSwitchLabels = modelN.get();
                }
                if (modelSwitchLabels) {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x1000000L;
                }
            }
            // Example: with enableBatchCloning true, fifthCheckBox and secondLayout become GONE
            // and firstLayout becomes VISIBLE. False swaps all three.
            if ((dirtyFlags & 0xc20L) != 0) {
                if (model != null) {
                    modelFourthChecked = model.enableBatchCloning;
                }
                updateRegistration(5, modelFourthChecked);
                if (modelFourthChecked != null) {
                    fourthCheckedValue = modelFourthChecked.get();
                }
                if (fourthCheckedValue) {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x400000000L;
                }
                hiddenWhenFourthChecked = ((fourthCheckedValue) ? (View.GONE) : (View.VISIBLE));
                shownWhenFourthChecked = ((fourthCheckedValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                ObservableBoolean modelG = null;
                if (model != null) {
                    modelG = model.apkExists;
                }
                updateRegistration(6, modelG);
                boolean showTitleValue = false;
                if (modelG != null) {
                    showTitleValue = modelG.get();
                }
                if (showTitleValue) {
                        dirtyFlags |= 0x2000L;
                } else {
                        dirtyFlags |= 0x1000L;
                }
                // INVISIBLE keeps titleText's space in the layout, unlike the GONE used for the
                // other views.
                titleVisibility = ((showTitleValue) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                ObservableBoolean modelC = null;
                if (model != null) {
                    modelC = model.isUnlimited;
                }
                updateRegistration(7, modelC);
                if (modelC != null) {
                    modelFifthChecked = modelC.get();
                }
                // Example: isUnlimited true makes fourthCheckBox disabled. A null model or field
                // leaves it enabled.
                fourthCheckBoxEnabled = !modelFifthChecked;
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                ObservableBoolean modelD = null;
                if (model != null) {
                    modelD = model.limitWarning;
                }
                updateRegistration(8, modelD);
                boolean showFourthLabelValue = false;
                if (modelD != null) {
                    showFourthLabelValue = modelD.get();
                }
                if (showFourthLabelValue) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
                // Example: limitWarning true shows fourthLabel, and false or missing removes it
                // with GONE.
                fourthLabelVisibility = ((showFourthLabelValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xe00L) != 0) {
                ObservableBoolean modelA = null;
                if (model != null) {
                    modelA = model.showBatchPage;
                }
                updateRegistration(9, modelA);
                boolean showSecondaryValue = false;
                if (modelA != null) {
                    showSecondaryValue = modelA.get();
                }
                if (showSecondaryValue) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x400000L;
                }
                // Example: showBatchPage true hides containerLayout and shows secondaryContainer,
                // and false swaps them.
                containerVisibility = ((showSecondaryValue) ? (View.GONE) : (View.VISIBLE));
                secondaryContainerVisibility = ((showSecondaryValue) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // switchLabels is set: isBatchClone is needed for the second label
        if ((dirtyFlags & 0x2000000L) != 0) {
            // When only bit 0x10 was dirty, the 0xc00 section was skipped and modelIsBatchClone
            // still holds false. It is read here so the second label uses the real value.
            if (model != null) {
                modelIsBatchClone = model.isBatch;
            }
            if ((dirtyFlags & 0xc00L) != 0) {
                if (modelIsBatchClone) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x1000000000L;
                }
            }
        }
        // switchLabels is cleared: the fourth option decides the first label
        if ((dirtyFlags & 0x40000L) != 0) {
            // When only bit 0x10 was dirty, the 0xc20 section was skipped, so fourthCheckedValue
            // would still be false. Reading enableBatchCloning here keeps hideFirstLabel correct.
            // Registering slot 5 again points it at the same field.
            if (model != null) {
                modelFourthChecked = model.enableBatchCloning;
            }
            updateRegistration(5, modelFourthChecked);
            if (modelFourthChecked != null) {
                fourthCheckedValue = modelFourthChecked.get();
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                if (fourthCheckedValue) {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x400000000L;
                }
            }
        }
        int firstLabelVisibility = 0;
        boolean switchedBatchClone = false;
        if ((dirtyFlags & 0xc30L) != 0) {
            // Trace: batchTabSelected true, isBatch true and enableBatchCloning false give
            // hideFirstLabel true and switchedBatchClone true, so firstLabel is GONE. With
            // batchTabSelected false, firstLabel is shown only while enableBatchCloning is false.
            boolean hideFirstLabel = ((modelSwitchLabels) ? (true) : (fourthCheckedValue));
            switchedBatchClone = modelSwitchLabels && modelIsBatchClone;
            if (hideFirstLabel) {
                    dirtyFlags |= 0x20000000L;
            }
            else {
                    dirtyFlags |= 0x10000000L;
            }
            if (switchedBatchClone) {
                    dirtyFlags |= 0x200000000L;
            }
            else {
                    dirtyFlags |= 0x100000000L;
            }
            firstLabelVisibility = ((hideFirstLabel) ? (View.GONE) : (View.VISIBLE));
        }
        boolean fourthUnchecked = false;
        // The second label needs enableBatchCloning whenever switchedBatchClone holds, so it is
        // read again in case the 0xc20 section did not run on this pass.
        if ((dirtyFlags & 0x200000000L) != 0) {
            if (model != null) {
                modelFourthChecked = model.enableBatchCloning;
            }
            updateRegistration(5, modelFourthChecked);
            if (modelFourthChecked != null) {
                fourthCheckedValue = modelFourthChecked.get();
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                if (fourthCheckedValue) {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x400000000L;
                }
            }
            fourthUnchecked = !fourthCheckedValue;
        }
        int secondLabelVisibility = 0;
        if ((dirtyFlags & 0xc30L) != 0) {
            // secondLabel is VISIBLE only when batchTabSelected and isBatch are true and
            // enableBatchCloning is false. The trace above therefore shows it, and checking
            // fourthCheckBox in that state hides both labels.
            boolean showSecondLabel = ((switchedBatchClone) ? (fourthUnchecked) : (false));
            if (showSecondLabel) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
            secondLabelVisibility = ((showSecondLabel) ? (View.VISIBLE) : (View.GONE));
        }
        // View writes follow. Each uses the same mask as the values it depends on, so a view is
        // touched only when one of its inputs may have changed.
        if ((dirtyFlags & 0xe00L) != 0) {
            this.containerLayout.setVisibility(containerVisibility);
            this.secondaryContainer.setVisibility(secondaryContainerVisibility);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            this.titleText.setVisibility(titleVisibility);
        }
        // Texts and the title label are pushed only on a model change or full invalidation. The
        // text listeners write plain fields, so typing never re-enters this block.
        if ((dirtyFlags & 0xc00L) != 0) {
            TextViewBindingAdapter.setText(this.fromCloneNumberInput, modelFrom);
            TextViewBindingAdapter.setText(this.toCloneNumberInput, modelTo);
            TextViewBindingAdapter.setText(this.firstLabel, modelFirstLabelText);
            this.thirdLabel.setVisibility(thirdLabelVisibility);
            TextViewBindingAdapter.setText(this.noteInput, modelNote);
            this.frameContainer.setVisibility(frameContainerVisibility);
        }
        // The listeners are installed only on a pass after invalidateAll. Each listener reads
        // this.model when it fires, so a later setModel needs no reinstall.
        if ((dirtyFlags & 0x800L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.fromCloneNumberInput, null, null, null, fromCloneNumberListener);
            TextViewBindingAdapter.setTextWatcher(this.toCloneNumberInput, null, null, null, toCloneNumberListener);
            CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, null, firstCheckBoxListener);
            CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, null, secondCheckBoxListener);
            CompoundButtonBindingAdapter.setListeners(this.thirdCheckBox, null, thirdCheckBoxListener);
            CompoundButtonBindingAdapter.setListeners(this.fourthCheckBox, null, fourthCheckBoxListener);
            CompoundButtonBindingAdapter.setListeners(this.fifthCheckBox, null, fifthCheckBoxListener);
            TextViewBindingAdapter.setTextWatcher(this.noteInput, null, null, null, noteTextListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.progressBar, null, null, null, seekBarListener);
        }
        // Each check box is written only when its own field's bit or a model or full change is
        // present, so toggling one box leaves the others untouched.
        if ((dirtyFlags & 0xc02L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, modelFirstChecked);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, modelSecondChecked);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.thirdCheckBox, modelThirdChecked);
        }
        if ((dirtyFlags & 0xc30L) != 0) {
            this.firstLabel.setVisibility(firstLabelVisibility);
            this.secondLabel.setVisibility(secondLabelVisibility);
        }
        // The single enableBatchCloning value drives the fourth box's state and three visibilities
        // together. secondLayout and fifthCheckBox share hiddenWhenFourthChecked.
        if ((dirtyFlags & 0xc20L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.fourthCheckBox, fourthCheckedValue);
            this.fifthCheckBox.setVisibility(hiddenWhenFourthChecked);
            this.firstLayout.setVisibility(shownWhenFourthChecked);
            this.secondLayout.setVisibility(hiddenWhenFourthChecked);
        }
        // isUnlimited both checks the fifth box and locks the fourth box, so these two writes stay
        // in the same block.
        if ((dirtyFlags & 0xc80L) != 0) {
            this.fourthCheckBox.setEnabled(fourthCheckBoxEnabled);
            CompoundButtonBindingAdapter.setChecked(this.fifthCheckBox, modelFifthChecked);
        }
        // Only limitWarning and model-level changes reach this block, through mask 0xd00.
        if ((dirtyFlags & 0xd00L) != 0) {
            this.fourthLabel.setVisibility(fourthLabelVisibility);
        }
        // Example: sliderValue 10 moves the bar to 10 and enables noteInput, while 9 moves it to 9
        // and disables noteInput.
        if ((dirtyFlags & 0xc01L) != 0) {
            this.noteInput.setEnabled(controlProgress);
            SeekBarBindingAdapter.setProgress(this.progressBar, modelProgress);
        }
    }
}
