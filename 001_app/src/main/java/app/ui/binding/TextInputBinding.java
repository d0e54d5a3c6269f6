/*
 * Binds a single EditText two ways to the muteText string of a MuteDialog.MuteState view model.
 * Setting the model marks bit 0x1 and invalidating marks 0x2. Either bit makes executeBindings
 * copy muteText into the field, and only 0x2 attaches the text watcher that writes edits back into
 * the model.
 */
package app.ui.binding;

import app.clone.dialog.MuteDialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.ixletia.appcloner.R;

public class TextInputBinding extends TextInputBindingBase {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps this view id to slot 2 of the bindings array. The constructor hands that view to
        // the base class as a TextView, and this binding never reads or writes it.
        sViewsWithIds.put(R.id.dup_0x7f0a0076, 2);
    }
    @NonNull
    public final android.widget.ScrollView rootScrollView;
    @NonNull
    public final android.widget.EditText muteTextEdit;
    /**
     * Runs on text changes once the watcher is attached. It copies the current text into the plain
     * muteText field, which triggers no rebind.
     */
    public InverseBindingListener textEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.muteText
            //         is viewModel.muteText = text
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(muteTextEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MuteDialog.MuteState viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.muteText = ((java.lang.String) (text));
            }
        }
    };
    // dirty flags: 0x1 viewModel, 0x2 everything
    public long mDirtyFlags = -1L;

    public TextInputBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the scroll view, 1 the edit field, 2 the view mapped through
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TextInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, since muteText is a plain String field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.muteTextEdit = (android.widget.EditText) bindings[1];
        this.muteTextEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 falls in both masks tested in executeBindings, so it forces the text and the
            // watcher to be bound.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 1, the view model, is accepted. Other ids return false.
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((MuteDialog.MuteState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MuteDialog.MuteState ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 makes the next pass copy the new model's muteText into the field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMuteText = null;
        MuteDialog.MuteState viewModel = mViewModel;

        // Either bit rereads muteText. A null model leaves it null, and that null is what gets set
        // on the field.
        if ((dirtyFlags & 0x3L) != 0) {


                if (viewModel != null) {
                    // read viewModel.muteText
                    viewModelMuteText = viewModel.muteText;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.muteTextEdit, viewModelMuteText);
        }
        // The watcher is attached only on a full invalidation. Replacing the model keeps it,
        // because the listener reads mViewModel on each change.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.muteTextEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textEditandroidTextAttrChanged);
        }
    }
}
