/*
 * Keeps a scrolling panel of two labels and two check boxes in step with a
 * ConnectivityEventsState, in both directions. setState and invalidateAll set bits in mDirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits and copies the state's
 * support and disable flags into the views' visibility, checked and enabled states. Going the
 * other way, each check box's inverse listener writes its checked value straight into one disable
 * field of the current state. The listeners are attached only during a full invalidation, which
 * the constructor runs once.
 */
package app.ui.binding;

import app.clone.dialog.ConnectivityEventsDialog.ConnectivityEventsState;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

public class OptionsPanelBinding extends ConnectivityEventsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Copies firstCheckBox's checked value into state.disableConnectivityEvents; it is attached in
     * executeBindings only when bit 0x2 is dirty.
     */
    public InverseBindingListener firstListener;
    /**
     * Copies secondCheckBox's checked value into state.disableNewPictureEvents, attached together
     * with firstListener.
     */
    public InverseBindingListener secondListener;
    @NonNull
    public final ScrollView scrollRoot;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final CheckBox firstCheckBox;
    @NonNull
    public final CheckBox secondCheckBox;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Pending-update bits: 0x1 means the state variable changed, and 0x2 means everything must be
     * refreshed and the listeners attached. The value starts with all bits set until the
     * constructor's invalidateAll replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;

    public OptionsPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the five tagged views into an array in the order the private
        // constructor reads them, indices 0 to 4; with no includes and no id map, no other views
        // are collected.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private OptionsPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are reserved, so onFieldChange has nothing to handle and reports
        // false.
        super(bindingComponent, root, 0);
        // A null state drops the change; writing the field sets no dirty bit, so a click by itself
        // causes no rebind.
        this.firstListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = OptionsPanelBinding.this.firstCheckBox.isChecked();
                ConnectivityEventsState state = OptionsPanelBinding.this.state;
                if (state != null) {
                    state.disableConnectivityEvents = isChecked;
                }
            }
        };
        this.secondListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = OptionsPanelBinding.this.secondCheckBox.isChecked();
                ConnectivityEventsState key = OptionsPanelBinding.this.state;
                if (key != null) {
                    key.disableNewPictureEvents = isChecked;
                }
            }
        };
        this.scrollRoot = (ScrollView) bindings[0];
        // Clearing the tag removes the marker mapBindings used to find this view; the same is done
        // for each view below.
        this.scrollRoot.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        this.summaryText = (TextView) bindings[2];
        this.summaryText.setTag(null);
        this.firstCheckBox = (CheckBox) bindings[3];
        this.firstCheckBox.setTag(null);
        this.secondCheckBox = (CheckBox) bindings[4];
        this.secondCheckBox.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and requests a rebind, so the first executeBindings fills every view and
        // attaches both listeners.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean pictureEventsSupportedValue = false;
        boolean usesNougatWorkaroundValue = false;
        boolean connectivityEventsSupportedValue = false;
        // Snapshot and clear under the lock, so a setState arriving while this method runs sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int labelTextVisibility = 0;
        int summaryTextVisibility = 0;
        boolean disableConnectivityEventsValue = false;
        boolean disableNewPictureEventsValue = false;
        ConnectivityEventsState state = this.state;
        // Either bit, a new state or a full refresh, means every value is read again; a null state
        // leaves all of them false.
        boolean stateDirty = (dirtyFlags & 0x3L) != 0;
        if (stateDirty) {
            if (state != null) {
                disableConnectivityEventsValue = state.disableConnectivityEvents;
                disableNewPictureEventsValue = state.disableNewPictureEvents;
                usesNougatWorkaroundValue = state.requiresNougatWorkaround;
                pictureEventsSupportedValue = state.pictureEventsSupported;
                connectivityEventsSupportedValue = state.connectivityEventsSupported;
            }

            if (stateDirty) {
                // These extra bits live only in the local copy and steer the checks below; they
                // are never stored back into mDirtyFlags.
                dirtyFlags |= usesNougatWorkaroundValue ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x203L) != 0) {
                dirtyFlags |= connectivityEventsSupportedValue ? 0x20L : 0x10L;
            }
        }
        // Bit 0x10 is set above when connectivity events are unsupported; the picture flag is then
        // read from the state so that it alone decides anySupported.
        if ((dirtyFlags & 0x10L) != 0) {
            if (state != null) {
                pictureEventsSupportedValue = state.pictureEventsSupported;
            }
        }

        if ((dirtyFlags & 0x203L) != 0) {

            // Example: connectivity false and pictures true gives anySupported true; both false
            // gives false.
            boolean anySupported = connectivityEventsSupportedValue ? true : pictureEventsSupportedValue;

            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= anySupported ? 0x8L : 0x4L;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                // the label is shown only when no event type is supported
                labelTextVisibility = (anySupported) ? View.GONE : View.VISIBLE;
                // The summary needs both the workaround flag and at least one supported event
                // type. Example: workaround true, connectivity false, pictures true gives label
                // GONE and summary VISIBLE; a null state gives label VISIBLE and summary GONE.
                boolean anyVisible = usesNougatWorkaroundValue ? anySupported : false;
                if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= anyVisible ? 0x80L : 0x40L;
                }
                summaryTextVisibility = (anyVisible) ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.labelText.setVisibility(labelTextVisibility);
            this.summaryText.setVisibility(summaryTextVisibility);
            CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, disableConnectivityEventsValue);
            // Each check box is enabled only when its event type is supported, so a null state
            // shows both unchecked and disabled.
            this.firstCheckBox.setEnabled(connectivityEventsSupportedValue);
            CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, disableNewPictureEventsValue);
            this.secondCheckBox.setEnabled(pictureEventsSupportedValue);
        }
        // Only invalidateAll sets bit 0x2, so setState alone never re-attaches the inverse
        // listeners.
        boolean listeners = (dirtyFlags & 0x2L) != 0;
        if (listeners) {
            CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, null, this.firstListener);
            CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, null, this.secondListener);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, including the initial all-ones value, means a rebind is due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is replaced; executeBindings still rereads
            // the state because its check covers 0x2 as well.
            mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int mLocalFieldId,
                                 Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any other id so the caller knows the variable was not taken; a value
        // for id 1 that is not a ConnectivityEventsState fails the cast.
        boolean variableSet = true;
        // variable id 1 is the state variable
        if (1 == variableId) {
            setState((ConnectivityEventsState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable ConnectivityEventsState state) {
        this.state = state;
        synchronized (this) {
            // Bit 0x1 makes the next executeBindings reread every field of the new state;
            // notifyPropertyChanged(1) uses the same id that setVariable accepts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
