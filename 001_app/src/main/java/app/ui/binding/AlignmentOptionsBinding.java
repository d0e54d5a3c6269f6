/*
 * Keeps a toast-position form in step with a ToastPositionDialog.ToastPositionState in both
 * directions. Writes from the state, either setState or a set() on one of its three observable
 * fields, mark bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits and updates only the widgets whose bits are set. Taps flow back the other way: the
 * checkbox through checkBoxListener into state.enabled, and each radio button through a
 * CheckedChangeListener carrying its callback id into _internalCallbackOnCheckedChanged and the
 * state's alignment setters. The constructor maps the views and builds the listeners before
 * invalidateAll schedules the first full pass, which attaches them.
 */
package app.ui.binding;

import app.binding.callback.CheckedChangeListener;
import app.clone.dialog.ToastPositionDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.ixletia.appcloner.CloneSettings;

import util.EnableDisableLinearLayout;

/**
 * Binds ToastPositionState. A checkbox is two-way with enabled and also enables the alignment
 * layout. Six radio buttons show horizontalAlignment (left/center/right) and verticalAlignment
 * (top/middle/bottom) one-way. Radio taps reach the state only through
 * _internalCallbackOnCheckedChanged.
 */
public class AlignmentOptionsBinding extends ToastPositionBinding implements CheckedChangeListener.CheckedChangeHandler {
    /**
     * Both are passed to mapBindings as null, so no included layouts and no extra id-only views
     * are collected, only the tagged views.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewIds = null;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final EnableDisableLinearLayout alignmentLayout;
    @NonNull
    public final RadioButton alignLeftButton;
    @NonNull
    public final RadioButton alignCenterButton;
    @NonNull
    public final RadioButton alignRightButton;
    @NonNull
    public final RadioButton alignTopButton;
    @NonNull
    public final RadioButton alignMiddleButton;
    @NonNull
    public final RadioButton alignBottomButton;
    /**
     * Each is a CheckedChangeListener whose callback id routes to
     * _internalCallbackOnCheckedChanged: 1 left, 2 center, 3 right, 4 top, 5 middle, 6 bottom.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener horizontalLeftListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener horizontalCenterListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener horizontalRightListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener verticalTopListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener verticalCenterListener;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener verticalBottomListener;
    /**
     * Inverse half of the checkbox binding, attached in the listeners block of executeBindings. It
     * copies the box's checked value into state.enabled, and the tap is dropped when there is no
     * state or enabled is null. That set() comes back through onFieldChange slot 1, so the next
     * pass also updates alignmentLayout.
     */
    public InverseBindingListener checkBoxListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            boolean enabledGet = checkBox.isChecked();
            final ToastPositionDialog.ToastPositionState state = AlignmentOptionsBinding.this.state;
            boolean variableSet = (state != null);
            boolean stateEnabled = variableSet && (state.enabled != null);
            if (stateEnabled) {
                state.enabled.set(enabledGet);
            }
        }
    };
    // bit 0: verticalAlignment, bit 1: enabled, bit 2: horizontalAlignment, bit 3: state, bit 4: listeners
    public long  mDirtyFlags = -1;

    /**
     * The 3 passed to super is the number of observable slots later used with updateRegistration:
     * 0 for vertical, 1 for enabled, 2 for horizontal. mapBindings collects the 9 tagged views by
     * index, and each tag is cleared after its cast.
     */
    public AlignmentOptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewIds);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.alignmentLayout = (EnableDisableLinearLayout) bindings[2];
        this.alignmentLayout.setTag(null);
        this.alignLeftButton = (RadioButton) bindings[3];
        this.alignLeftButton.setTag(null);
        this.alignCenterButton = (RadioButton) bindings[4];
        this.alignCenterButton.setTag(null);
        this.alignRightButton = (RadioButton) bindings[5];
        this.alignRightButton.setTag(null);
        this.alignTopButton = (RadioButton) bindings[6];
        this.alignTopButton.setTag(null);
        this.alignMiddleButton = (RadioButton) bindings[7];
        this.alignMiddleButton.setTag(null);
        this.alignBottomButton = (RadioButton) bindings[8];
        this.alignBottomButton.setTag(null);
        setRootTag(root);
        // listeners
        this.verticalCenterListener = new CheckedChangeListener(this, 5);
        this.horizontalRightListener = new CheckedChangeListener(this, 3);
        this.horizontalCenterListener = new CheckedChangeListener(this, 2);
        this.verticalBottomListener = new CheckedChangeListener(this, 6);
        this.horizontalLeftListener = new CheckedChangeListener(this, 1);
        this.verticalTopListener = new CheckedChangeListener(this, 4);
        // Runs last, so the first pass finds every view and listener already assigned. mDirtyFlags
        // starts at -1 from its initializer, and this call replaces it with the listeners bit
        // alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 4 lies inside every mask tested in executeBindings,
                // so this one bit forces a full pass that re-reads all three fields and reattaches
                // all listeners, which makes any older bits redundant.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; it clears the flags to 0 as
            // it starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the state variable, the same id setState reports through
        // notifyPropertyChanged. Any other id is refused with false and nothing is stored.
        if (1 == variableId) {
            setState((ToastPositionDialog.ToastPositionState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable ToastPositionDialog.ToastPositionState state) {
        // Stored outside the lock. Bit 3 then makes the next pass re-read all three fields of the
        // new state and move each observable registration onto them. A null state leaves every
        // radio button unchecked, the checkbox unchecked and alignmentLayout disabled.
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, so 0 is
        // verticalAlignment, 1 is enabled and 2 is horizontalAlignment. Returning true tells the
        // base class the change needs a rebind.
        switch (localFieldId) {
            case 0 : {
                ObservableField verticalAlignment = (ObservableField) object;
                return onVerticalAlignmentChanged(fieldId);
            }
            case 1 : {
                ObservableBoolean enabled = (ObservableBoolean) object;
                return onCheckedStateChanged(fieldId);
            }
            case 2 : {
                ObservableField horizontalAlignment = (ObservableField) object;
                return onHorizontalAlignmentChanged(fieldId);
            }
        }
        return false;
    }
    public final boolean onVerticalAlignmentChanged(int fieldId) {
        // Only fieldId 0 sets a bit; that is the whole-value change that set() on an
        // ObservableField or ObservableBoolean sends. Any other id returns false and schedules
        // nothing. The two methods below follow the same rule for bits 1 and 2.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onCheckedStateChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onHorizontalAlignmentChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a field change that arrives
            // during this pass sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<CloneSettings.VerticalAlignment> stateVerticalAlignment = null;
        CloneSettings.VerticalAlignment stateVerticalAlignmentGet = null;
        boolean stateVerticalAlignmentGetTOP = false;
        boolean stateVerticalAlignmentGetCENTER = false;
        boolean stateVerticalAlignmentGetBOTTOM = false;
        ObservableBoolean stateEnabled = null;
        boolean stateEnabledGet = false;
        ObservableField<CloneSettings.HorizontalAlignment> stateHorizontalAlignment = null;
        CloneSettings.HorizontalAlignment stateHorizontalAlignmentGet = null;
        boolean stateHorizontalAlignmentGetLEFT = false;
        boolean stateHorizontalAlignmentGetCENTER = false;
        boolean stateHorizontalAlignmentGetRIGHT = false;
        // Read once into a local, so every block below works on the same state object.
        ToastPositionDialog.ToastPositionState state = AlignmentOptionsBinding.this.state;
        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x19 is bits 0, 3 and 4: the vertical field changed, the state was replaced, or
            // everything was invalidated. Likewise 0x1a swaps in bit 1 for enabled, and 0x1c swaps
            // in bit 2 for horizontal.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (state != null) {
                        stateVerticalAlignment = state.verticalAlignment;
                    }
                // Registers slot 0 on the current field, or clears the slot when the state or
                // field is null, so a later set() comes back through onFieldChange.
                updateRegistration(0, stateVerticalAlignment);
                if (stateVerticalAlignment != null) {
                    stateVerticalAlignmentGet = stateVerticalAlignment.get();
                }
                // With a null field or value all three stay false. For CENTER only the third is
                // true, which checks alignMiddleButton and clears the other two.
                stateVerticalAlignmentGetTOP = stateVerticalAlignmentGet == CloneSettings.VerticalAlignment.TOP;
                stateVerticalAlignmentGetBOTTOM = stateVerticalAlignmentGet == CloneSettings.VerticalAlignment.BOTTOM;
                stateVerticalAlignmentGetCENTER = stateVerticalAlignmentGet == CloneSettings.VerticalAlignment.CENTER;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (state != null) {
                        stateEnabled = state.enabled;
                    }
                updateRegistration(1, stateEnabled);
                if (stateEnabled != null) {
                    stateEnabledGet = stateEnabled.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (state != null) {
                        stateHorizontalAlignment = state.horizontalAlignment;
                    }
                updateRegistration(2, stateHorizontalAlignment);
                if (stateHorizontalAlignment != null) {
                    stateHorizontalAlignmentGet = stateHorizontalAlignment.get();
                }
                stateHorizontalAlignmentGetRIGHT = stateHorizontalAlignmentGet == CloneSettings.HorizontalAlignment.RIGHT;
                stateHorizontalAlignmentGetLEFT = stateHorizontalAlignmentGet == CloneSettings.HorizontalAlignment.LEFT;
                stateHorizontalAlignmentGetCENTER = stateHorizontalAlignmentGet == CloneSettings.HorizontalAlignment.CENTER;
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // On the first pass this runs before the listeners block, so the initial value is
            // shown before checkBoxListener is attached and is not written back through it.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, stateEnabledGet);
            // alignmentLayout is enabled exactly when this pass checks the box, so a missing state
            // or enabled field leaves it disabled.
            this.alignmentLayout.setEnabled(stateEnabledGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Only bit 4 reaches this block, so listeners are attached once per invalidateAll and
            // not on each field change. The checkbox gets only the inverse listener, and each
            // radio button gets only its CheckedChangeListener.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.checkBoxListener);
            CompoundButtonBindingAdapter.setListeners(this.alignLeftButton, this.horizontalLeftListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.alignCenterButton, this.horizontalCenterListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.alignRightButton, this.horizontalRightListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.alignTopButton, this.verticalTopListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.alignMiddleButton, this.verticalCenterListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.alignBottomButton, this.verticalBottomListener, (InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // All three are set from one enum value, so at most one button per group ends up
            // checked. Listeners are attached first, so a change made here also calls
            // _internalCallbackOnCheckedChanged and from there the state setters.
            CompoundButtonBindingAdapter.setChecked(this.alignLeftButton, stateHorizontalAlignmentGetLEFT);
            CompoundButtonBindingAdapter.setChecked(this.alignCenterButton, stateHorizontalAlignmentGetCENTER);
            CompoundButtonBindingAdapter.setChecked(this.alignRightButton, stateHorizontalAlignmentGetRIGHT);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Same pattern as the horizontal group: for TOP only alignTopButton is checked, and
            // the middle and bottom buttons are cleared.
            CompoundButtonBindingAdapter.setChecked(this.alignTopButton, stateVerticalAlignmentGetTOP);
            CompoundButtonBindingAdapter.setChecked(this.alignMiddleButton, stateVerticalAlignmentGetCENTER);
            CompoundButtonBindingAdapter.setChecked(this.alignBottomButton, stateVerticalAlignmentGetBOTTOM);
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int callbackId, CompoundButton button, boolean checked) {
        // Each id passes the tapped button's own enum constant together with checked, so an
        // uncheck is reported as well as a check; what happens with checked false is up to the
        // state's setters. With no state set, the tap is not stored.
        switch(callbackId) {
            case 3: {
                // localize instance field access
                final ToastPositionDialog.ToastPositionState state = AlignmentOptionsBinding.this.state;
                boolean variableSet = (state != null);

                if (variableSet) {

                    state.setHorizontalAlignment(checked, com.ixletia.appcloner.CloneSettings.HorizontalAlignment.RIGHT);
                }
                break;
            }
            case 2: {
                // localize instance field access
                final ToastPositionDialog.ToastPositionState state = AlignmentOptionsBinding.this.state;
                boolean variableSet = (state != null);

                if (variableSet) {

                    state.setHorizontalAlignment(checked, com.ixletia.appcloner.CloneSettings.HorizontalAlignment.CENTER);
                }
                break;
            }
            case 6: {
                // localize instance field access
                final ToastPositionDialog.ToastPositionState state = AlignmentOptionsBinding.this.state;
                boolean variableSet = (state != null);

                if (variableSet) {

                    state.setVerticalAlignment(checked, com.ixletia.appcloner.CloneSettings.VerticalAlignment.BOTTOM);
                }
                break;
            }
            case 1: {
                // localize instance field access
                final ToastPositionDialog.ToastPositionState state = AlignmentOptionsBinding.this.state;
                boolean variableSet = (state != null);

                if (variableSet) {

                    state.setHorizontalAlignment(checked, com.ixletia.appcloner.CloneSettings.HorizontalAlignment.LEFT);
                }
                break;
            }
            case 4: {
                // localize instance field access
                final ToastPositionDialog.ToastPositionState state = AlignmentOptionsBinding.this.state;
                boolean variableSet = (state != null);

                if (variableSet) {

                    state.setVerticalAlignment(checked, com.ixletia.appcloner.CloneSettings.VerticalAlignment.TOP);
                }
                break;
            }
            case 5: {
                // localize instance field access
                final ToastPositionDialog.ToastPositionState state = AlignmentOptionsBinding.this.state;
                boolean variableSet = (state != null);

                if (variableSet) {

                    state.setVerticalAlignment(checked, com.ixletia.appcloner.CloneSettings.VerticalAlignment.CENTER);
                }
                break;
            }
        }
    }
}
