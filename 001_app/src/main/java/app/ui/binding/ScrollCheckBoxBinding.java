/*
 * Binds a scroll view that contains a check box and two text views, none of them tied to any data.
 * The three child views are found by resource id through sViewsWithIds and handed to the base
 * class constructor, and this class keeps only the root. With no variables or observables, a
 * binding pass only clears mDirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixletia.appcloner.R;

public class ScrollCheckBoxBinding extends ScrollCheckBoxBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each resource id to its slot in the 4-slot array from mapBindings; slot 0 holds the
     * ScrollView.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dup_0x7f0a0196, 1);
        sViewsWithIds.put(R.id.text2, 2);
        sViewsWithIds.put(androidx.appcompat.R.id.checkbox, 3);
    }
    // views
    @NonNull
    public final ScrollView scrollRoot;

    public long mDirtyFlags = -1L;

    public ScrollCheckBoxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings has to run before the base constructor, so it runs in this call's argument
        // list and its array goes to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    // the mapped views have to be passed on to the base constructor
    private ScrollCheckBoxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 0 observable slots; the check box comes from slot 3 and the text views from slots 1 and
        // 2.
        super(bindingComponent, root, 0,
                (CheckBox) bindings[3],
                (TextView) bindings[1],
                (TextView) bindings[2]);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 only marks a pass as pending; executeBindings has nothing to set.
                mDirtyFlags = 1L;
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
