/*
 * Keeps a scrolling settings panel in step with a SplashState whose values are observables, and
 * opens a confirmation dialog from its action button. Six observables of the state are registered
 * in slots 0 to 5. A change in one calls onFieldChange, which sets that slot's bit in mDirtyFlags,
 * while setState sets bit 0x40 and invalidateAll sets bit 0x80. executeBindings takes and clears
 * the bits, rereads only the dirty observables, formats duration and percentages as text and sets
 * visibility, checked and enabled states. The check box writes back into state.enabled, and a
 * button click builds a CloneConfirmDialog from the current state.
 */
package app.ui.binding;

import app.clone.dialog.CloneConfirmDialog;
import app.clone.dialog.SplashScreenDialog;
import app.clone.dialog.SplashScreenDialog.SplashState;
import app.binding.callback.ClickHandler;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixletia.appcloner.R;

import util.EnableDisableLinearLayout;

public class SettingsPanelBinding extends SettingsPanelBindingBase implements ClickHandler.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Copies checkBox's checked value into state.enabled; because that observable is registered in
     * slot 4, the write comes back through onFieldChange as bit 0x10 and re-syncs checkBox and
     * containerLayout.
     */
    public InverseBindingListener checkedChangeListener;
    @NonNull
    public final ScrollView scrollRoot;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final EnableDisableLinearLayout containerLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView percentText;
    @NonNull
    public final TextView statusText;
    /**
     * Built in the constructor as a ClickHandler given this binding and source id 1, and set on
     * actionButton only when bit 0x80 is dirty.
     */
    @Nullable
    public final View.OnClickListener clickListener;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0x1 to 0x20 match observable slots 0 to 5 (duration, hasCustomImage, margin, alpha,
     * enabled, alphaLocked), 0x40 marks a new state and 0x80 a full refresh; the all-ones start is
     * replaced by 0x80 in the constructor.
     */
    public long mDirtyFlags = -1L;

    public SettingsPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen views are collected: indices 0 to 9 from binding tags and 10 to 13 from the ids
        // listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SettingsPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots are reserved for the state's observables, and the views at indices
        // 3, 4 and 10 to 13 are handed to the base class.
        super(bindingComponent, root, 6, (SeekBar) bindings[13], (Button) bindings[4],
                (LinearLayout) bindings[12], (SeekBar) bindings[11], (Button) bindings[3], (SeekBar) bindings[10]);
        this.checkedChangeListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = SettingsPanelBinding.this.checkBox.isChecked();
                SplashState oldState = state;
                // A null state or a null enabled observable drops the click.
                if (oldState != null) {
                    ObservableBoolean observable = oldState.enabled;
                    if (observable != null) {
                        observable.set(isChecked);
                    }
                }
            }
        };
        this.customImageLayout.setTag(null);
        this.defaultImageLayout.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.containerLayout = (EnableDisableLinearLayout) bindings[2];
        this.containerLayout.setTag(null);
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        this.valueText = (TextView) bindings[6];
        this.valueText.setTag(null);
        this.actionButton = (Button) bindings[7];
        this.actionButton.setTag(null);
        this.percentText = (TextView) bindings[8];
        this.percentText.setTag(null);
        this.statusText = (TextView) bindings[9];
        this.statusText.setTag(null);
        setRootTag(root);

        this.clickListener = new ClickHandler(this, 1);
        // Sets bit 0x80 so the first executeBindings fills every view and attaches the check box
        // and button listeners.
        invalidateAll();
    }

    // field id 0 stands for a change of the whole observable
    public final boolean onCheckedChanged(int fieldId) {

        // Called for slot 1, which holds hasCustomImage; field id 0 marks bit 0x2, and any other
        // id returns false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onEnabledChanged(int fieldId) {
        // Called for slot 5, which holds alphaLocked; bit 0x20 refreshes statusText visibility.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 32L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onVisibleChanged(int fieldId) {
        // Called for slot 4, which holds enabled; bit 0x10 refreshes checkBox and containerLayout.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 16L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onMarginChanged(int fieldId) {
        // Called for slot 3, which holds alpha; bit 0x8 refreshes percentText.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onDurationChanged(int fieldId) {
        // Called for slot 0, which holds duration; bit 0x1 refreshes valueText.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onSecondPercentChanged(int fieldId) {
        // Called for slot 2, which holds margin; bit 0x4 refreshes titleText.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int customImageLayoutVisibility = 0;
        boolean enabledValue = false;
        int statusTextVisibility = 0;
        int defaultImageLayoutVisibility = 0;
        String durationTextAppend = null;
        String marginTextAppend = null;
        ObservableInt durationValue = null;
        ObservableInt marginValue = null;
        boolean hasCustomImageValue = false;
        ObservableInt alphaValue = null;
        ObservableBoolean hasCustomImageTextAppend = null;
        ObservableBoolean enabledValue1 = null;
        String alphaTextAppend = null;
        ObservableBoolean alphaLockedValue = null;
        boolean alphaLockedValueValue = false;
        // Snapshot and clear under the lock, so an observable change during this pass sets a new
        // bit and causes another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SplashState state = this.state;

        // 0xff covers every slot bit plus 0x40 and 0x80, so nothing is read when no bit is set.
        boolean dirtyFlagsInt = (dirtyFlags & 0xffL) != 0;

        if (dirtyFlagsInt) {
            // Each mask pairs one slot bit with 0x40 and 0x80; 0xc1 rereads duration on its own
            // change, on a new state or on a full refresh.
            boolean durationDirty = (dirtyFlags & 0xc1L) != 0;
            if (durationDirty) {
                if (state != null) {
                    durationValue = state.duration;
                }
                // Registering the current observable in slot 0 moves the listener to the new
                // state's duration when the state is replaced. Example: duration 3 gives 3s, and a
                // null state or observable gives 0s.
                updateRegistration(0, durationValue);
                durationTextAppend = String.valueOf(durationValue != null ? durationValue.get() : 0) + 's';
            }
            boolean customImageDirty = (dirtyFlags & 0xc2L) != 0;
            if ((dirtyFlags & 0xc2L) != 0) {
                if (state != null) {
                    hasCustomImageTextAppend = state.hasCustomImage;
                }
                updateRegistration(1, hasCustomImageTextAppend);
                if (hasCustomImageTextAppend != null) {
                    hasCustomImageValue = hasCustomImageTextAppend.get();
                }
                if (customImageDirty) {
                    long temp = 0;
                    temp = (hasCustomImageValue) ? 0x800L : 0x400L;
                    temp |= (hasCustomImageValue) ? 0x2000L : 0x1000L;
                    dirtyFlags |= temp;
                }
                // A null state or observable counts as false: custom layout GONE and default
                // layout VISIBLE.
                customImageLayoutVisibility = (hasCustomImageValue) ? View.VISIBLE
                        : View.GONE;
                defaultImageLayoutVisibility = (hasCustomImageValue) ? View.GONE
                        : View.VISIBLE;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (state != null) {
                    marginValue = state.margin;
                }
                updateRegistration(2, marginValue);
                // Example: margin 25 gives 25%, which is shown in titleText below.
                marginTextAppend = String.valueOf(marginValue != null ? marginValue.get() : 0) + '%';
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (state != null) {
                    alphaValue = state.alpha;
                }
                updateRegistration(3, alphaValue);
                // alpha is formatted the same way for percentText, with 0% when it is missing.
                alphaTextAppend = String.valueOf(alphaValue != null ? alphaValue.get() : 0) + '%';
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (state != null) {
                    enabledValue1 = state.enabled;
                }
                updateRegistration(4, enabledValue1);
                if (enabledValue1 != null) {
                    // A missing enabled observable leaves the box unchecked and the container
                    // disabled.
                    enabledValue = enabledValue1.get();
                }
            }
            boolean alphaLockedDirty = (dirtyFlags & 0xe0L) != 0;
            if ((dirtyFlags & 0xe0L) != 0) {
                if (state != null) {
                    alphaLockedValue = state.alphaLocked;
                }
                updateRegistration(5, alphaLockedValue);
                if (alphaLockedValue != null) {
                    alphaLockedValueValue = alphaLockedValue.get();
                }
                if (alphaLockedDirty) {
                    dirtyFlags |= alphaLockedValueValue ? 512L : 256L;
                }
                // statusText is shown only while alphaLocked is true.
                statusTextVisibility = (alphaLockedValueValue) ? View.VISIBLE : View.GONE;
            }

        }

        boolean ChangeCustomVisibility = (dirtyFlags & 0xc2L) != 0;
        if (ChangeCustomVisibility) {
            this.customImageLayout.setVisibility(customImageLayoutVisibility);
            this.defaultImageLayout.setVisibility(defaultImageLayoutVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // The same enabled value checks the box and enables or disables the whole container.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, enabledValue);
            this.containerLayout.setEnabled(enabledValue);
        }
        // Only invalidateAll sets 0x80, so the listeners are attached once per full refresh, not
        // on every state change.
        boolean clickEvent = (dirtyFlags & 0x80L) != 0;
        if (clickEvent) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, this.checkedChangeListener);
            this.actionButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // titleText receives the margin text and valueText below receives the duration text.
            TextViewBindingAdapter.setText(this.titleText, marginTextAppend);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, durationTextAppend);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.percentText, alphaTextAppend);
        }
        boolean statusTextDirty = (dirtyFlags & 0xe0L) != 0;
        if (statusTextDirty) {
            this.statusText.setVisibility(statusTextVisibility);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These views carry ids instead of binding tags, so mapBindings stores them at the given
        // indices 10 to 13, which the constructor passes to the base class.
        sViewsWithIds.put(R.id.durationBar, 10);
        sViewsWithIds.put(R.id.percentBar, 11);
        sViewsWithIds.put(R.id.marginBar, 12);
        sViewsWithIds.put(R.id.alphaBar, 13);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x80 discards other pending bits, which does no harm because 0x80 is in
            // every mask that executeBindings tests.
            mDirtyFlags = 128L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int mLocalFieldId,
                                 Object object, int fieldId) {
        boolean handled = false;
        // Each slot number maps to one handler; an unknown slot leaves handled false.
        if (mLocalFieldId == 0) {
            handled = onDurationChanged(fieldId);
        }
        if (mLocalFieldId == 1) {
            handled = onCheckedChanged(fieldId);
        }
        if (mLocalFieldId == 2) {
            handled = onSecondPercentChanged(fieldId);
        }
        if (mLocalFieldId == 3) {
            handled = onMarginChanged(fieldId);
        }
        if (mLocalFieldId == 4) {
            handled = onVisibleChanged(fieldId);
        }
        if (mLocalFieldId == 5) {
            handled = onEnabledChanged(fieldId);
        }
        return handled;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // variable id 1 is the state variable
        if (1 == variableId) {
            // A value for id 1 that is not a SplashState fails the cast.
            setState((SplashState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable SplashState state) {
        this.state = state;
        synchronized (this) {
            // Bit 0x40 is in every per-value mask, so all six observables are reread and
            // re-registered against the new state.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        SplashState state = this.state;
        // A click with no state does nothing; otherwise the dialog gets the state itself, its
        // owner's context and its background color, and sourceId is not consulted.
        boolean aBoolean = state != null;
        if (aBoolean) {
            new CloneConfirmDialog(state, state.owner.context,
                    state.backgroundColor).show();
        }
    }
}
