/*
 * Binds two check boxes inside a scroll view, in both directions, to the flipHorizontal and
 * flipVertical ObservableBooleans of an IconFlipDialog.IconFlipState. Setting the view model, or a
 * change in either observable, sets a bit in dirtyFlags and requests a rebind. executeBindings
 * then reads the state, re-registers the observables and pushes their values into the boxes. User
 * clicks run the inverse listeners, which write the box's checked state back into the matching
 * observable, and that marks its bit dirty again. The listeners are attached only on a full
 * invalidation, which the constructor triggers once.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class FormCheckBinding extends IconFlipBinding {
    /**
     * Null, so mapBindings in the constructor is told of no included layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIds = null;
    @NonNull
    public final android.widget.ScrollView scrollRoot;
    @NonNull
    public final android.widget.CheckBox checkFirst;
    @NonNull
    public final android.widget.CheckBox checkSecond;
    /**
     * Runs when checkFirst changes, once setListeners in executeBindings has attached it. It
     * copies isChecked into state.flipHorizontal. If there is no state or the observable is null,
     * the click is dropped instead of throwing.
     */
    public InverseBindingListener checkListenerFirst = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.flipHorizontal.set
            boolean tempStateFlipHorizontalSet = checkFirst.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.flipHorizontal != null
            boolean stateFlipHorizontalJavaLangObjectNull = false;
            // state.flipHorizontal
            androidx.databinding.ObservableBoolean stateFlipHorizontal = null;
            // state
            app.clone.dialog.IconFlipDialog.IconFlipState state = FormCheckBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateFlipHorizontal = state.flipHorizontal;

                stateFlipHorizontalJavaLangObjectNull = (stateFlipHorizontal) != (null);
                if (stateFlipHorizontalJavaLangObjectNull) {




                    // Setting the observable fires its callback, which reaches
                    // onChangeStateFlipHorizontal through registration slot 1 and marks bit 0x2.
                    // The next pass then calls setChecked with the value the box already shows.
                    stateFlipHorizontal.set(((boolean) (tempStateFlipHorizontalSet)));
                }
            }
        }
    };
    /**
     * Mirror of checkListenerFirst for checkSecond and state.flipVertical, whose registration slot
     * is 0 and dirty bit is 0x1.
     */
    public InverseBindingListener checkListenerSecond = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.flipVertical.set
            boolean tempStateFlipVerticalSet = checkSecond.isChecked();
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.flipVertical != null
            boolean stateFlipVerticalJavaLangObjectNull = false;
            // state.flipVertical
            androidx.databinding.ObservableBoolean stateFlipVertical = null;
            // state
            app.clone.dialog.IconFlipDialog.IconFlipState state = FormCheckBinding.this.state;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateFlipVertical = state.flipVertical;

                stateFlipVerticalJavaLangObjectNull = (stateFlipVertical) != (null);
                if (stateFlipVerticalJavaLangObjectNull) {




                    stateFlipVertical.set(((boolean) (tempStateFlipVerticalSet)));
                }
            }
        }
    };
    // Dirty flags
    public long dirtyFlags = -1;

    /**
     * The 2 given to super is the number of observable slots used by updateRegistration: 0 for
     * flipVertical and 1 for flipHorizontal. mapBindings returns the 3 tagged views in index
     * order: the scroll root, then the first box, then the second. The casts depend on that order.
     */
    public FormCheckBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds);
        this.scrollRoot = ((android.widget.ScrollView) (bindings[0]));
        this.scrollRoot.setTag(null);
        this.checkFirst = ((android.widget.CheckBox) (bindings[1]));
        this.checkFirst.setTag(null);
        this.checkSecond = ((android.widget.CheckBox) (bindings[2]));
        this.checkSecond.setTag(null);
        // Links the root view to this binding; invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x8 rather than ORing it in. Both masks in executeBindings (0xd
     * and 0xe) contain 0x8, so this one bit rereads both observables and also attaches the
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still owed; executeBindings clears the flags under the same
        // lock.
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
            setViewModel((app.clone.dialog.IconFlipDialog.IconFlipState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.clone.dialog.IconFlipDialog.IconFlipState ViewModel) {
        this.state = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Only fieldId 0, the whole-value change that an ObservableBoolean reports, marks the bit. A
     * true return makes the base class request a rebind; false does not.
     */
    public final boolean onChangeStateFlipHorizontal(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStateFlipVertical(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls: 0 is flipVertical and 1 is
        // flipHorizontal.
        switch (localFieldId) {
            case 0 :
                return onChangeStateFlipVertical(fieldId);
            case 1 :
                return onChangeStateFlipHorizontal(fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and clearing in one locked step means a change that arrives during this pass
        // sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean stateFlipHorizontalGet = false;
        boolean stateFlipVerticalGet = false;
        // state
        app.clone.dialog.IconFlipDialog.IconFlipState state = FormCheckBinding.this.state;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8: vertical changed, new state, or full invalidation. Example: when
            // only flipHorizontal changed, flags are 0x2, 0x2 & 0xd is 0, so this block and the
            // checkSecond update are skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                // state.flipVertical
                androidx.databinding.ObservableBoolean stateFlipVertical = null;
                if (state != null) {
                    // read state.flipVertical
                    stateFlipVertical = state.flipVertical;
                }
                // Moves the slot 0 listener onto the current observable and drops the previous
                // one. With no state, the slot is left unregistered and stateFlipVerticalGet stays
                // false.
                updateRegistration(0, stateFlipVertical);
                if (stateFlipVertical != null) {
                    // read state.flipVertical.get()
                    stateFlipVerticalGet = stateFlipVertical.get();
                }
            }
            // 0xe is 0x2|0x4|0x8: horizontal changed, new state, or full invalidation.
            if ((dirtyFlags & 0xeL) != 0) {
                // state.flipHorizontal
                androidx.databinding.ObservableBoolean stateFlipHorizontal = null;
                if (state != null) {
                    // read state.flipHorizontal
                    stateFlipHorizontal = state.flipHorizontal;
                }
                updateRegistration(1, stateFlipHorizontal);
                if (stateFlipHorizontal != null) {
                    // read state.flipHorizontal.get()
                    stateFlipHorizontalGet = stateFlipHorizontal.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkFirst, stateFlipHorizontalGet);
        }
        // Only invalidateAll sets 0x8, so the inverse listeners are attached in the constructor's
        // pass and not again on setViewModel.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkFirst, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkListenerFirst);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkSecond, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkListenerSecond);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkSecond, stateFlipVerticalGet);
        }
    }
}
