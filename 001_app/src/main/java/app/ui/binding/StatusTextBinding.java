/*
 * Shows a verification status line for a VerificationDialog.VerificationState: the
 * ObservableBoolean model.valid chooses between two strings and two colours for statusText, and
 * the ObservableBoolean model.complete decides whether statusText is visible. Both are registered
 * in slots 0 and 1, so setting either calls onFieldChange and rebinds only the affected property.
 * A third view, found by id rather than by binding, is handed to the base class as a
 * util.VerificationCodeInputView.
 */
package app.ui.binding;

import app.dialog.VerificationDialog;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixletia.appcloner.R;

public  class StatusTextBinding extends BaseStatusTextBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps a view id to slot 2 so mapBindings finds that view by id; it carries no bound
        // values and is only passed on to the base constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dup_0x7f0a01be, 2);
    }
    // views
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.TextView statusText;

    public long dirtyFlags = -1;

    public StatusTextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 and 1 hold the bound ScrollView and TextView, 2 the view listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private StatusTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (util.VerificationCodeInputView) bindings[2]
            );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.statusText = (android.widget.TextView) bindings[1];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 model.valid changed, 0x2 model.complete changed, 0x4 model replaced,
                // 0x8 full refresh; 0xd drives text and colour, 0xe drives visibility.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // variable id 1 is the model
        if (1 == variableId) {
            setModel((VerificationDialog.VerificationState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable VerificationDialog.VerificationState Model) {
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds model.valid and slot 1 model.complete, as registered in executeBindings;
        // onTextStateChanged therefore marks the valid bit and onVisibleChanged the complete bit.
        switch (localFieldId) {
            case 0 :
                return onTextStateChanged(fieldId);
            case 1 :
                return onVisibleChanged(fieldId);
        }
        return false;
    }

    // field id 0: the whole observable changed
    public final boolean onTextStateChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onVisibleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String textStateCast = null;
        VerificationDialog.VerificationState model = this.model;
        androidx.databinding.ObservableBoolean modelTextStateModel = null;
        androidx.databinding.ObservableBoolean modelComplete = null;
        boolean modelValidGet = false;
        boolean modelCompleteBooleanVisibleVISIBLEInvisiblecompleteModelCompleteOrModelValid = false;
        int modelCompleteModelValidModelTextStateInt1516 = 0;
        int modelTextStateModelInt0 = 0;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {
                    if (model != null) {
                        // read model.valid
                        modelTextStateModel = model.valid;
                    }
                    // Registers slot 0 on the current model.valid, or drops the registration when
                    // it is null, so later set calls on that field reach onFieldChange.
                    updateRegistration(0, modelTextStateModel);

                    if (modelTextStateModel != null) {
                        // read model.valid.get()
                        modelValidGet = modelTextStateModel.get();
                    }


                if((dirtyFlags & 0xdL) != 0) {
                    if(modelValidGet) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                    }
                }
                    // Colour and string are both chosen from valid alone; with no model or no
                    // field, valid stays false and the false pair of resources is used.
                    modelCompleteModelValidModelTextStateInt1516 = ((modelValidGet) ? (getColorFromResource(statusText, R.color.dup_0x7f0600bf)) : (getColorFromResource(statusText, R.color.dup_0x7f060140)));
                    textStateCast = statusText.getResources().getString((modelValidGet) ? (R.string.dup_0x7f1205be) : (R.string.dup_0x7f1205bb));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (model != null) {
                        // read model.complete
                        modelComplete = model.complete;
                    }
                    // Slot 1 follows the same registration rule, for model.complete.
                    updateRegistration(1, modelComplete);

                    if (modelComplete != null) {
                        // read model.complete.get()
                        modelCompleteBooleanVisibleVISIBLEInvisiblecompleteModelCompleteOrModelValid = modelComplete.get();
                    }


                if((dirtyFlags & 0xeL) != 0) {
                    if(modelCompleteBooleanVisibleVISIBLEInvisiblecompleteModelCompleteOrModelValid) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read model.complete ? View.VISIBLE : View.INVISIBLE
                    modelTextStateModelInt0 = ((modelCompleteBooleanVisibleVISIBLEInvisiblecompleteModelCompleteOrModelValid) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // complete true gives VISIBLE, otherwise INVISIBLE, which keeps the text's space in the
        // layout; with no model the text is hidden.
        if ((dirtyFlags & 0xeL) != 0) {

            this.statusText.setVisibility(modelTextStateModelInt0);
        }
        // Text and colour are applied together under one mask, so both always reflect the same
        // valid value.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, textStateCast);
            this.statusText.setTextColor(modelCompleteModelValidModelTextStateInt1516);
        }
    }

}
