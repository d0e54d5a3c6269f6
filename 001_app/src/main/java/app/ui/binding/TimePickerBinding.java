/*
 * Connects a quiet-time layout, with a checkbox and two time pickers, to a QuietTimeState in both
 * directions. The checkbox mirrors model.quietTimeEnabled and also enables or disables the layout
 * that holds the pickers. The pickers show the start and end hour and minute and write changes
 * back. Only quietTimeEnabled is observed (slot 0, bit 1). The four time values are plain ints, so
 * the pickers are refreshed only when a new model is set (bit 2) or on a full refresh (bit 4).
 * Each inverse listener writes the user's choice straight into the model and does nothing when
 * there is no model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TimePickerBindingAdapter;

import app.clone.dialog.QuietTimeDialog;
import util.EnableDisableLinearLayout;

public class TimePickerBinding extends QuietTimeBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CheckBox enableToggle;
    @NonNull
    public final EnableDisableLinearLayout timesLayout;
    @NonNull
    public final TimePicker startPicker;
    /**
     * Fires when the user toggles the checkbox. While the field is observed, setting
     * quietTimeEnabled notifies slot 0 and schedules a pass that updates timesLayout's enabled
     * state to match.
     */
    public InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.quietTimeEnabled
            //         is enableToggle.isChecked()
            boolean QuietTimeEnabled = enableToggle.isChecked();
            QuietTimeDialog.QuietTimeState model = TimePickerBinding.this.model;
            // model != null
            if ((model != null) ? true : false) {
                ObservableBoolean AndroidDatabindingObservableboolean = model.quietTimeEnabled;
                // model.quietTimeEnabled != null
                if ((AndroidDatabindingObservableboolean == null) ? false : true) {
                    AndroidDatabindingObservableboolean.set(QuietTimeEnabled);
                }
            }
        }
    };
    /**
     * The time listeners assign plain int fields, so their writes raise no notification and
     * schedule no rebind.
     */
    public InverseBindingListener startHourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.startHour
            //         is startPicker.getHour()
            int StartHour = TimePickerBindingAdapter.getHour(startPicker);
            QuietTimeDialog.QuietTimeState model = TimePickerBinding.this.model;
            // model != null
            if ((model != null) ? true : false) {
                // model.startHour = StartHour
                model.startHour = StartHour;
            }
        }
    };
    public InverseBindingListener startMinuteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.startMinute
            //         is startPicker.getMinute()
            int StartMinute = TimePickerBindingAdapter.getMinute(startPicker);
            QuietTimeDialog.QuietTimeState model = TimePickerBinding.this.model;
            // model != null
            if ((model != null) ? true : false) {
                // model.startMinute = StartMinute
                model.startMinute = StartMinute;
            }
        }
    };
    @NonNull
    public final TimePicker endPicker;
    /**
     * Works with endMinuteListener on endPicker, the same way the two start listeners share
     * startPicker.
     */
    public InverseBindingListener endHourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endHour
            //         is endPicker.getHour()
            int EndHour = TimePickerBindingAdapter.getHour(endPicker);
            QuietTimeDialog.QuietTimeState model = TimePickerBinding.this.model;
            // model != null
            if ((model != null) ? true : false) {
                // model.endHour = EndHour
                model.endHour = EndHour;
            }
        }
    };
    public InverseBindingListener endMinuteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endMinute
            //         is endPicker.getMinute()
            int EndMinute = TimePickerBindingAdapter.getMinute(endPicker);
            QuietTimeDialog.QuietTimeState model = TimePickerBinding.this.model;
            // model != null
            if ((model != null) ? true : false) {
                // model.endMinute = EndMinute
                model.endMinute = EndMinute;
            }
        }
    };

    /**
     * All bits are set at first; the constructor's invalidateAll resets the value to 4.
     */
    public long dirtyFlags = -1;

    public TimePickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped by index: the scroll view, the checkbox, timesLayout, then the
        // start and end pickers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TimePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, for quietTimeEnabled.
        super(bindingComponent, root, 1);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.enableToggle = (android.widget.CheckBox) bindings[1];
        this.enableToggle.setTag(null);
        this.timesLayout = (EnableDisableLinearLayout) bindings[2];
        this.timesLayout.setTag(null);
        this.startPicker = (android.widget.TimePicker) bindings[3];
        this.startPicker.setTag(null);
        this.endPicker = (android.widget.TimePicker) bindings[4];
        this.endPicker.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setModel(@Nullable QuietTimeDialog.QuietTimeState Model) {
        // The model object itself is not registered, so replacing it is noticed only because this
        // call sets bit 2.
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();

    }

    /**
     * Only a BR._all notification from quietTimeEnabled counts. Other field ids leave the flags
     * alone and return false.
     */
    public final boolean onEnabledChange(int fieldId) {
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            // this.dirtyFlags|=0x1L
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // dirtyFlags=this.dirtyFlags
            dirtyFlags = this.dirtyFlags;
            // this.dirtyFlags=0
            this.dirtyFlags = 0;
        }

        ObservableBoolean AndroidDatabindingObservableboolean = null;
        int ModelEndMinute = 0;
        int ModelStartMinute = 0;
        boolean ModelQuietTimeEnabled = false;
        int ModelStartHour = 0;
        // These defaults apply when there is no model. Both pickers are then set to hour 0 and
        // minute 0, and the checkbox is unchecked.
        int ModelEndHour = 0;
        // Mask 7 rereads the flag on any change. Mask 6 skips the time values when only
        // quietTimeEnabled changed, because those ints have no bit of their own.
        QuietTimeDialog.QuietTimeState model = this.model;
        // (dirtyFlags & 0x7L)!=0L
        if ((dirtyFlags & 0x7L) != 0L) {
            // model!=null
            if (model != null) {
                // model.quietTimeEnabled
                AndroidDatabindingObservableboolean = model.quietTimeEnabled;
            }
            // Moving slot 0 to the current model's field keeps exactly one flag observed. Without
            // a model the checkbox reads false and timesLayout gets setEnabled(false).
            updateRegistration(0, AndroidDatabindingObservableboolean);
            ModelQuietTimeEnabled = (AndroidDatabindingObservableboolean != null) ? AndroidDatabindingObservableboolean.get() : false;
        }
        // (dirtyFlags & 0x6L)!=0L
        if ((dirtyFlags & 0x6L) != 0L) {
            // model!=null
            if (model != null) {
                // model.startHour
                // model.endMinute
                // model.endHour
                // model.startMinute
                ModelStartHour = model.startHour;
                ModelEndMinute = model.endMinute;
                ModelEndHour = model.endHour;
                ModelStartMinute = model.startMinute;
            }
        }
        // (dirtyFlags & 0x7L)!=0L
        if ((dirtyFlags & 0x7L) != 0L) {
            // enableToggle.setChecked(ModelQuietTimeEnabled)
            CompoundButtonBindingAdapter.setChecked(this.enableToggle, ModelQuietTimeEnabled);
            // timesLayout.setEnabled(ModelQuietTimeEnabled)
            this.timesLayout.setEnabled(ModelQuietTimeEnabled);
        }
        // (dirtyFlags & 0x4L)!=0L
        if ((dirtyFlags & 0x4L) != 0L) {
            // Bit 4 comes from invalidateAll, so the checkbox and both pickers get their inverse
            // listeners once per full refresh. Each picker receives separate hour and minute
            // listeners and no plain time-change callback.
            CompoundButtonBindingAdapter.setListeners(this.enableToggle, (android.widget.CompoundButton.OnCheckedChangeListener) null, this.checkedListener);
            TimePickerBindingAdapter.setListeners(this.startPicker, (TimePicker.OnTimeChangedListener) null, this.startHourListener, this.startMinuteListener);
            TimePickerBindingAdapter.setListeners(this.endPicker, (TimePicker.OnTimeChangedListener) null, this.endHourListener, this.endMinuteListener);
        }
        // (dirtyFlags & 0x6L) != 0L
        if ((dirtyFlags & 0x6L) != 0L) {
            // (view startPicker, hour ModelStartHour, minute ModelStartMinute)
            TimePickerBindingAdapter.setHour(this.startPicker, ModelStartHour);
            // Both pickers are rewritten on any 0x6 pass, even when only one of the four values
            // differs, and each takes its hour before its minute.
            TimePickerBindingAdapter.setMinute(this.startPicker, ModelStartMinute);
            // (view endPicker, hour ModelEndHour, minute ModelEndMinute)
            TimePickerBindingAdapter.setHour(this.endPicker, ModelEndHour);
            TimePickerBindingAdapter.setMinute(this.endPicker, ModelEndMinute);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true while any bit waits for executeBindings, including the bit 4 that the
            // constructor leaves behind.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4 outright instead of OR-ing it in. Bit 4 lies inside masks 7 and 6, so one
            // refresh rewrites the checkbox, the layout and both pickers.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variableBindable, int fieldId) {
        // Only slot 0 exists here; any other id reports no change.
        switch (localFieldId) {
            case (0):
                ObservableBoolean androidDatabindingObservableboolean = (ObservableBoolean) variableBindable;
                {
                    return onEnabledChange(fieldId);
                }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 1, casting it to QuietTimeState; other ids return false.
        if (1 == variableId) {
            setModel((QuietTimeDialog.QuietTimeState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
