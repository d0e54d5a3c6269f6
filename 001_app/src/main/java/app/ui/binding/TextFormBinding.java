/*
 * Binds two edit texts to the taskerStartTask and taskerStopTask strings of a TaskerState in both
 * directions. The strings are plain fields, not observables, so the views are written only when
 * setData or invalidateAll marks dirtyFlags. User edits flow back through two inverse listeners
 * hooked to text watchers. The write-back sets no dirty bit, so typing never triggers a rebind of
 * the same text.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.clone.dialog.TaskerDialog.TaskerState;

public class TextFormBinding extends TaskerBinding {

    @Nullable
    public static final IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = null;

    // views
    @NonNull
    public final EditText firstEdit;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final EditText secondEdit;

    /**
     * Runs after each edit of firstEdit and copies its text into taskerStartTask. With no state
     * set, the edit is kept only in the view.
     */
    public InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textView = TextViewBindingAdapter.getTextString(firstEdit);

            TaskerState localData = state;

            boolean hasStartTask = false;

            if (localData != null) hasStartTask = true;

            // localData is not null
            if (hasStartTask) {
                localData.taskerStartTask = textView;
            }
        }
    };

    /**
     * Same as firstTextListener, for secondEdit and taskerStopTask.
     */
    public InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textView = TextViewBindingAdapter.getTextString(secondEdit);

            TaskerState localData = state;

            boolean hasStartTask = false;

            if (localData != null) hasStartTask = true;

            // localData is not null
            if (hasStartTask) {
                localData.taskerStopTask = textView;
            }
        }
    };

    // values
    public long dirtyFlags = -1;

    public TextFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A local field count of 0 means no observable slot exists, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);

        // Three views: index 0 is the root ScrollView, 1 is the start edit and 2 is the stop edit.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS);

        // find view
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        this.firstEdit = (EditText) bindings[1];
        this.firstEdit.setTag(null);

        this.secondEdit = (EditText) bindings[2];
        this.secondEdit.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x02L;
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable) {
        boolean variableSet = true;

        if (1 == variableId) {
            setData((TaskerState) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setData(@Nullable TaskerState state) {
        // The state is stored before bit 0x01 is set, so the requested rebind reads the new value.
        this.state = state;

        synchronized (this) {
            dirtyFlags |= 0x01L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // record bindable fields before cleaning Flag
        long localDirtyFlag;

        String startTask = null;

        String stopTask = null;

        synchronized (this) {
            localDirtyFlag = dirtyFlags;
            dirtyFlags = 0;
        }

        final TaskerState localData = state;

        // localData is not null
        boolean hasStartTask = (localDirtyFlag & 0x03L) != 0L && localData != null;

        // find view text to assign
        if (hasStartTask) {
            stopTask = localData.taskerStopTask;

            startTask = localData.taskerStartTask;
        }

        if ((localDirtyFlag & 0x03L) != 0L) {
            // TextViewBindingAdapter.setText skips the update when the view already shows the same
            // text.
            TextViewBindingAdapter.setText(this.firstEdit, startTask);

            TextViewBindingAdapter.setText(this.secondEdit, stopTask);
        }

        // Watchers are attached only on a full refresh; setData on its own relies on the ones
        // already in place.
        if ((localDirtyFlag & 0x02L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.firstEdit, null, null, null, firstTextListener);

            TextViewBindingAdapter.setTextWatcher(this.secondEdit, null, null, null, secondTextListener);
        }
    }
}
