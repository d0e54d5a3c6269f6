/*
 * Binds a BlockActivitiesState to an edit field, a check box and a text view whose visibility
 * follows state.hasBlockedAd. state.blockedNames and state.hasBlockedAd are observed through slots
 * 0 and 1. Their changes, a new state or a full refresh set bits that executeBindings turns into
 * view updates. User edits flow back through two inverse listeners: the edit field's text goes
 * into the blockedNames observable, and the box's checked flag goes into the plain field
 * monitorActivities, which raises no change event.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class TextAndCheckBinding extends TextAndCheckBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.CheckBox checkBox;
    // listeners
    public InverseBindingListener textAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.blockedNames.get()
            //         is state.blockedNames.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.blockedNames != null
            boolean stateBlockedNamesJavaLangObjectNull1 = false;
            // state
            app.clone.dialog.BlockActivitiesDialog.BlockActivitiesState state = TextAndCheckBinding.this.state;
            // state.blockedNames
            androidx.databinding.ObservableField<java.lang.String> stateBlockedNames = null;

            // The text is stored only when state and state.blockedNames both exist. Setting the
            // field marks 0x1 through onTextChanged, and setText in the next pass leaves the edit
            // field alone when its text already matches, so typing does not loop.
            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateBlockedNames = state.blockedNames;

                stateBlockedNamesJavaLangObjectNull1 = (stateBlockedNames) != (null);
                if (stateBlockedNamesJavaLangObjectNull1) {
                    stateBlockedNames.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    public InverseBindingListener checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.monitorActivities
            //         is state.monitorActivities = (boolean) callbackArg_0
            boolean callbackArg_0 = checkBox.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            app.clone.dialog.BlockActivitiesDialog.BlockActivitiesState state = TextAndCheckBinding.this.state;



            // monitorActivities is a plain field, so this write schedules no rebind. The box is
            // re-read from it only when a new state is set or on a full refresh (mask 0xc).
            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {




                state.monitorActivities = ((boolean) (callbackArg_0));
            }
        }
    };
    /**
     * Bits: 0x1 blockedNames, 0x2 hasBlockedAd, 0x4 the state reference, 0x8 a full refresh.
     * invalidateAll in the constructor replaces the all-ones start value with 0x8.
     */
    public long mDirtyFlags = -1L;
    public TextAndCheckBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
       // Four views fill bindings[0..3]. The text view at index 2 and the edit field at index 1
       // are handed to the base class, which holds them as textView and editText.
       this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TextAndCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, for blockedNames (0) and hasBlockedAd (1).
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[1]
            );
        this.textView.setTag(null);
        this.editText.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[3];
        this.checkBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls in every mask below, so this one bit refreshes all views and attaches
                // both listeners.
                mDirtyFlags = 0x8L;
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
        if (1 == variableId) {
            setState((app.clone.dialog.BlockActivitiesDialog.BlockActivitiesState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable app.clone.dialog.BlockActivitiesDialog.BlockActivitiesState state) {
        this.state = state;
        synchronized(this) {
            // 0x4 is in 0xd, 0xe and 0xc, so a new state refreshes the text, the text view's
            // visibility and the box, but not the listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is blockedNames and goes to onTextChanged; slot 1 is hasBlockedAd and goes to
        // onVisibilityChanged, since that value drives the text view's visibility.
        switch (localFieldId) {
            case 0 :
                return onTextChanged(fieldId);
            case 1 :
                return onVisibilityChanged(fieldId);
        }
        return false;
    }
    public final boolean onTextChanged(int fieldId) {
        // Only fieldId 0, reported when the observable's value is set, marks the bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onVisibilityChanged(int fieldId) {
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
        synchronized(this) {
            // The flags are taken and cleared under the lock, so a change during this pass is kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textValue = null;
        boolean stateMonitorActivities = false;
        // visibility bind expression value
        int intStateHasBlockedAdViewVISIBLEViewGONE = 0;
        boolean stateHasBlockedAdGet = false;
        boolean stateJavaLangObjectNull = false;
        // state
        app.clone.dialog.BlockActivitiesDialog.BlockActivitiesState state = TextAndCheckBinding.this.state;
        // state.hasBlockedAd
        androidx.databinding.ObservableBoolean stateHasBlockedAd = null;
        // state.blockedNames
        androidx.databinding.ObservableField<java.lang.String> stateBlockedNames = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers blockedNames, state and full refresh. With no state or no field,
            // textValue stays null and the edit field is given null text.
            if ((dirtyFlags & 0xdL) != 0) {

                        // read state
                        stateJavaLangObjectNull = (state) != (null);


                if (stateJavaLangObjectNull) {


                    // read state.blockedNames
                    stateBlockedNames = state.blockedNames;
                }


                    // The registration is updated even with null, which drops any listener left on
                    // an earlier state's field.
                    updateRegistration(0, stateBlockedNames);


                if (stateBlockedNames != null) {
                    // read state.blockedNames.get()
                    textValue = stateBlockedNames.get();
                }
            }
            // 0xe covers hasBlockedAd, state and full refresh.
            if ((dirtyFlags & 0xeL) != 0) {

                        // read state
                        stateJavaLangObjectNull = (state) != (null);


                if (stateJavaLangObjectNull) {


                    // read state.hasBlockedAd
                    stateHasBlockedAd = state.hasBlockedAd;
                }


                    updateRegistration(1, stateHasBlockedAd);


                if (stateHasBlockedAd != null) {
                    // read state.hasBlockedAd.get()
                    stateHasBlockedAdGet = stateHasBlockedAd.get();
                }
            if((dirtyFlags & 0xeL) != 0) {
                if(stateHasBlockedAdGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read android.view.View.GONE : android.view.View.VISIBLE
                intStateHasBlockedAdViewVISIBLEViewGONE = ((stateHasBlockedAdGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xc holds only the state and full-refresh bits, since monitorActivities is not
            // observed; the value stays false with no state.
            if ((dirtyFlags & 0xcL) != 0) {

                        // read state
                        stateJavaLangObjectNull = (state) != (null);


                if (stateJavaLangObjectNull) {


                    stateMonitorActivities = state.monitorActivities;
                }
            }
        }
        // The text view is shown only when hasBlockedAd is true. A false value, a missing field or
        // no state all give GONE, so the view takes no space in the layout.
        if ((dirtyFlags & 0xeL) != 0) {

            this.textView.setVisibility(intStateHasBlockedAdViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, textValue);
        }
        // Listeners are attached only on a full refresh. The text watcher carries just the inverse
        // listener, with the three plain text callbacks left null.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedAttrChanged);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, stateMonitorActivities);
        }
    }

    /* flag mapping
        flag 0 (0x1L): state.blockedNames
        flag 1 (0x2L): state.hasBlockedAd
        flag 2 (0x4L): state
        flag 3 (0x8L): null
        flag 4 (0x10L): state.hasBlockedAd.get() is false
        flag 5 (0x20L): state.hasBlockedAd.get() is true
    flag mapping end*/
}
