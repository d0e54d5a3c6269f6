/*
 * Binds the plain text field of a PermissionsState to an edit field in two directions: from the
 * state when a new state is set, and back from the user through a text watcher. Nothing on the
 * state is observed, so onFieldChange always returns false, and only setState or invalidateAll
 * schedules a pass. Typing writes straight into state.text without a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.ixletia.appcloner.R;

public class TextEditBinding extends TextEditBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The view with this resource id is found by id rather than by binding tag and placed at
        // bindings[2]. The constructor hands it to the base class as a TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dup_0x7f0a0076, 2);
    }
    // views
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.EditText editText;
    // listeners
    public InverseBindingListener textAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of state.text
            //         is state.text = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state
            app.clone.dialog.CustomPermissionsDialog.PermissionsState state = TextEditBinding.this.state;




            // Each text change overwrites state.text when a state is present. Because text is a
            // plain String field, no rebind follows.
            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {




                state.text = ((java.lang.String) (callbackArg_0));
            }
        }
    };
    /**
     * Bits: 0x1 the state reference, 0x2 a full refresh. invalidateAll in the constructor replaces
     * the all-ones start value with 0x2.
     */
    public long mDirtyFlags = -1L;
    public TextEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
       // Three views are mapped, with one of them located through sViewsWithIds.
       this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TextEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, matching onFieldChange, which never records a change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.editText = (android.widget.EditText) bindings[1];
        this.editText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only variable id 1 is taken; any other id returns false, and an object that is not a
        // PermissionsState makes the cast throw.
        if (1 == variableId) {
            setState((app.clone.dialog.CustomPermissionsDialog.PermissionsState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable app.clone.dialog.CustomPermissionsDialog.PermissionsState state) {
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // state != null
        boolean stateJavaLangObjectNull = false;
        // state
        app.clone.dialog.CustomPermissionsDialog.PermissionsState state = TextEditBinding.this.state;
        // state.text
        java.lang.String stateText = null;

        // 0x3 covers a new state and a full refresh. With no state, stateText stays null and the
        // edit field gets null text.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read state
                    stateJavaLangObjectNull = (state) != (null);


            if (stateJavaLangObjectNull) {


                stateText = state.text;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, stateText);
        }
        // The watcher is attached only on a full refresh, so setState alone never adds a second
        // one.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textAttrChanged);
        }
    }

    /* flag mapping
        flag 0 (0x1L): state
        flag 1 (0x2L): null
    flag mapping end*/
}
