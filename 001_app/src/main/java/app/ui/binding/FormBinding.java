/*
 * Looks up the views of a form layout and hands them to the base class, with no variables or
 * observables bound. Nine views are found by resource id through VIEWS_WITH_IDS, and index 0 is
 * the root ScrollView. executeBindings only clears the pending flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ixletia.appcloner.R;
import com.google.android.material.textfield.TextInputLayout;

public class FormBinding extends FormBindingBase {

    @Nullable
    public static final IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.dup_0x7f0a0054, 1);
        VIEWS_WITH_IDS.put(R.id.dup_0x7f0a004d, 2);
        VIEWS_WITH_IDS.put(R.id.dup_0x7f0a01a1, 3);
        VIEWS_WITH_IDS.put(R.id.dup_0x7f0a00cd, 4);
        VIEWS_WITH_IDS.put(R.id.dup_0x7f0a0091, 5);
        VIEWS_WITH_IDS.put(R.id.dup_0x7f0a00ce, 6);
        VIEWS_WITH_IDS.put(R.id.dup_0x7f0a0092, 7);
        VIEWS_WITH_IDS.put(R.id.dup_0x7f0a00cb, 8);
        VIEWS_WITH_IDS.put(R.id.dup_0x7f0a008f, 9);
    }

    // views
    @NonNull
    public final ScrollView scrollView;

    // values
    public long dirtyFlags = -1;

    public FormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
    }

    private FormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed by index but not in index order; the base constructor's parameter order
        // decides which slot each one fills. A local field count of 0 means nothing is observed.
        super(bindingComponent, root, 0, (Button) bindings[2],
                (CheckBox) bindings[1],
                (EditText) bindings[9],
                (EditText) bindings[5],
                (EditText) bindings[7],
                (TextInputLayout) bindings[8],
                (TextInputLayout) bindings[4],
                (TextInputLayout) bindings[6],
                (TextView) bindings[3]);

        // find views
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x01L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change can need a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable) {
        // No variable is stored: every id returns true and the value is ignored.
        return true;
    }

    @Override
    public void executeBindings() {
        // nothing is bound, only clear the pending flags
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
