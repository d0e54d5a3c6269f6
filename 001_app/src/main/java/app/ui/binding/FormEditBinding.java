/*
 * Binds eight edit texts in a scroll view, in both directions, to plain String fields of a
 * BuildPropsDialog.BuildPropsState. Each field's current value becomes a box's text and its
 * matching default field becomes that box's hint. Because the fields are plain Strings, nothing
 * observes them: super receives zero observable slots, onFieldChange never reports a change, and
 * the views are refreshed only when setViewModel or invalidateAll marks dirtyFlags. Typing flows
 * back through one text watcher per box, each writing the box's text into its field. The watchers
 * are attached only on a full invalidation, which the constructor performs.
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

import app.clone.dialog.BuildPropsDialog.BuildPropsState;

public class FormEditBinding extends BuildPropsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIds = null;
    @NonNull
    public final android.widget.ScrollView scrollRoot;
    @NonNull
    public final android.widget.EditText editFirst;
    @NonNull
    public final android.widget.EditText editSecond;
    @NonNull
    public final android.widget.EditText editThird;
    @NonNull
    public final android.widget.EditText editFourth;
    @NonNull
    public final android.widget.EditText editFifth;
    @NonNull
    public final android.widget.EditText editSixth;
    @NonNull
    public final android.widget.EditText editSeventh;
    @NonNull
    public final android.widget.EditText editEighth;
    /**
     * Attached to editFirst by setTextWatcher and called after each text change. It writes the
     * whole current text into state.manufacturer. With no state set, the typed text lives only in
     * the view, and no rebind follows because nothing is observed.
     */
    public InverseBindingListener textListenerFirst = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.manufacturer
            java.lang.String tempStateManufacturer = TextViewBindingAdapter.getTextString(editFirst);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            BuildPropsState state = FormEditBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                // Plain field assignment: state.defaultManufacturer, the hint, and the other boxes
                // are left as they are.
                state.manufacturer = ((java.lang.String) (tempStateManufacturer));
            }
        }
    };
    /**
     * Same pattern for editSecond: its text goes into state.brand, and is dropped while no state
     * is set.
     */
    public InverseBindingListener textListenerSecond = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.brand
            java.lang.String tempStateBrand = TextViewBindingAdapter.getTextString(editSecond);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            BuildPropsState state = FormEditBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                // Overwrites brand on every keystroke, so the field always holds the box's latest
                // full text, not a delta.
                state.brand = ((java.lang.String) (tempStateBrand));
            }
        }
    };
    /**
     * editThird feeds state.model the same way; the hint from defaultModel is not changed by
     * typing.
     */
    public InverseBindingListener textListenerThird = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.model
            java.lang.String tempStateModel = TextViewBindingAdapter.getTextString(editThird);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            BuildPropsState state = FormEditBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                state.model = ((java.lang.String) (tempStateModel));
            }
        }
    };
    /**
     * editFourth feeds state.device. Like the other watchers, it reads FormEditBinding.this.state
     * at call time, so it follows a state replaced by setViewModel without being reattached.
     */
    public InverseBindingListener textListenerFourth = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.device
            java.lang.String tempStateDevice = TextViewBindingAdapter.getTextString(editFourth);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            BuildPropsState state = FormEditBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                state.device = ((java.lang.String) (tempStateDevice));
            }
        }
    };
    /**
     * editFifth feeds state.board.
     */
    public InverseBindingListener textListenerFifth = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.board
            java.lang.String tempStateBoard = TextViewBindingAdapter.getTextString(editFifth);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            BuildPropsState state = FormEditBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                state.board = ((java.lang.String) (tempStateBoard));
            }
        }
    };
    /**
     * editSixth feeds state.hardware.
     */
    public InverseBindingListener textListenerSixth = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.hardware
            java.lang.String tempStateHardware = TextViewBindingAdapter.getTextString(editSixth);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            BuildPropsState state = FormEditBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                state.hardware = ((java.lang.String) (tempStateHardware));
            }
        }
    };
    /**
     * editSeventh feeds state.bootloader.
     */
    public InverseBindingListener textListenerSeventh = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.bootloader
            java.lang.String tempStateBootloader = TextViewBindingAdapter.getTextString(editSeventh);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            BuildPropsState state = FormEditBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                state.bootloader = ((java.lang.String) (tempStateBootloader));
            }
        }
    };
    /**
     * editEighth feeds state.fingerprint; it is the last of the eight one-to-one box-to-field
     * links.
     */
    public InverseBindingListener textListenerEighth = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.fingerprint
            java.lang.String tempStateFingerprint = TextViewBindingAdapter.getTextString(editEighth);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            BuildPropsState state = FormEditBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                state.fingerprint = ((java.lang.String) (tempStateFingerprint));
            }
        }
    };
    // Dirty flags
    public long dirtyFlags = -1;

    /**
     * Zero observable slots are passed to super because none of the bound values are observables.
     * mapBindings returns nine tagged views in index order: the scroll root at 0, then the edits
     * first to eighth at 1 to 8. The field mapping in executeBindings depends on that order.
     */
    public FormEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIds);
        this.scrollRoot = ((android.widget.ScrollView) (bindings[0]));
        this.scrollRoot.setTag(null);
        this.editFirst = ((android.widget.EditText) (bindings[1]));
        this.editFirst.setTag(null);
        this.editSecond = ((android.widget.EditText) (bindings[2]));
        this.editSecond.setTag(null);
        this.editThird = ((android.widget.EditText) (bindings[3]));
        this.editThird.setTag(null);
        this.editFourth = ((android.widget.EditText) (bindings[4]));
        this.editFourth.setTag(null);
        this.editFifth = ((android.widget.EditText) (bindings[5]));
        this.editFifth.setTag(null);
        this.editSixth = ((android.widget.EditText) (bindings[6]));
        this.editSixth.setTag(null);
        this.editSeventh = ((android.widget.EditText) (bindings[7]));
        this.editSeventh.setTag(null);
        this.editEighth = ((android.widget.EditText) (bindings[8]));
        this.editEighth.setTag(null);
        // Links the root view to this binding before invalidateAll queues the first pass, which
        // sets all texts and hints and attaches the watchers.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 is the full-invalidation bit. It falls in both the 0x3 mask and the 0x2 mask in
     * executeBindings, so one pass refreshes every text and hint and (re)attaches all eight
     * watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setViewModel or invalidateAll until executeBindings clears the flags;
        // edits made by typing never set a bit.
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
            setViewModel((BuildPropsState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BuildPropsState ViewModel) {
        this.state = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * No observables are ever registered, so there is nothing to route. Returning false tells the
     * base class that no rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock, so a setViewModel during this pass sets a new bit for
        // a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String stateHardware = null;
        java.lang.String stateManufacturer = null;
        java.lang.String stateDefaultBootloader = null;
        java.lang.String stateDefaultFingerprint = null;
        java.lang.String stateDefaultManufacturer = null;
        java.lang.String stateBootloader = null;
        java.lang.String stateDevice = null;
        java.lang.String stateDefaultModel = null;
        java.lang.String stateFingerprint = null;
        java.lang.String stateBrand = null;
        java.lang.String stateBoard = null;
        java.lang.String stateDefaultBrand = null;
        java.lang.String stateDefaultDevice = null;
        java.lang.String stateDefaultHardware = null;
        java.lang.String stateDefaultBoard = null;
        java.lang.String stateModel = null;
        // state
        BuildPropsState state = FormEditBinding.this.state;

        // state != null
        boolean stateJavaLangObjectNull = false;



        // All sixteen fields are read on every pass, whatever bit is set. Without a state they all
        // stay null and are passed on as null.
        stateJavaLangObjectNull = (state) != (null);
        if (stateJavaLangObjectNull) {


            stateHardware = state.hardware;
            stateManufacturer = state.manufacturer;
            stateDefaultBootloader = state.defaultBootloader;
            stateDefaultFingerprint = state.defaultFingerprint;
            stateDefaultManufacturer = state.defaultManufacturer;
            stateBootloader = state.bootloader;
            stateDevice = state.device;
            stateDefaultModel = state.defaultModel;
            stateFingerprint = state.fingerprint;
            stateBrand = state.brand;
            stateBoard = state.board;
            stateDefaultBrand = state.defaultBrand;
            stateDefaultDevice = state.defaultDevice;
            stateDefaultHardware = state.defaultHardware;
            stateDefaultBoard = state.defaultBoard;
            stateModel = state.model;
        }
        // 0x3 covers both possible bits, so any pending bit rewrites all eight texts and hints.
        // Example: setViewModel leaves flags at 0x1; 0x1 & 0x3 is nonzero, so this block runs,
        // while 0x1 & 0x2 is 0, so the watcher block below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            // The hint shows the default value, and the text below shows the value currently held
            // in the state.
            this.editFirst.setHint(stateDefaultManufacturer);
            TextViewBindingAdapter.setText(this.editFirst, stateManufacturer);
            this.editSecond.setHint(stateDefaultBrand);
            TextViewBindingAdapter.setText(this.editSecond, stateBrand);
            this.editThird.setHint(stateDefaultModel);
            TextViewBindingAdapter.setText(this.editThird, stateModel);
            this.editFourth.setHint(stateDefaultDevice);
            TextViewBindingAdapter.setText(this.editFourth, stateDevice);
            this.editFifth.setHint(stateDefaultBoard);
            TextViewBindingAdapter.setText(this.editFifth, stateBoard);
            this.editSixth.setHint(stateDefaultHardware);
            TextViewBindingAdapter.setText(this.editSixth, stateHardware);
            this.editSeventh.setHint(stateDefaultBootloader);
            TextViewBindingAdapter.setText(this.editSeventh, stateBootloader);
            this.editEighth.setHint(stateDefaultFingerprint);
            TextViewBindingAdapter.setText(this.editEighth, stateFingerprint);
        }
        // Runs after the texts have been set in the same pass, so on the constructor's pass the
        // initial setText calls happen before any watcher exists and write nothing back into the
        // state.
        if ((dirtyFlags & 0x2L) != 0) {
            // Only the inverse listener is passed; the before, on and after callbacks are null.
            // The adapter swaps out the watcher it attached earlier on this view instead of
            // stacking a second one.
            TextViewBindingAdapter.setTextWatcher(this.editFirst, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListenerFirst);
            TextViewBindingAdapter.setTextWatcher(this.editSecond, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListenerSecond);
            TextViewBindingAdapter.setTextWatcher(this.editThird, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListenerThird);
            TextViewBindingAdapter.setTextWatcher(this.editFourth, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListenerFourth);
            TextViewBindingAdapter.setTextWatcher(this.editFifth, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListenerFifth);
            TextViewBindingAdapter.setTextWatcher(this.editSixth, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListenerSixth);
            TextViewBindingAdapter.setTextWatcher(this.editSeventh, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListenerSeventh);
            TextViewBindingAdapter.setTextWatcher(this.editEighth, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListenerEighth);
        }
    }
}
