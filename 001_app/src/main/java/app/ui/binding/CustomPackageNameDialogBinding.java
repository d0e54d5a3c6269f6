/*
 * Keeps one dialog's text field and three notes in step with a PackageNameDialog.PackageNameState.
 * Setters and observable callbacks only OR bits into dirtyFlags under a lock and request a rebind.
 * executeBindings then takes the bits, refreshes only the views whose masks match, and moves its
 * observable registrations to the current state. Typing flows back through packageNameListener,
 * which writes the plain field and sets no bit. The constructor must end with invalidateAll so the
 * first pass fills every view and installs the text watcher.
 */
package app.ui.binding;

import app.clone.dialog.PackageNameDialog;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds PackageNameState: the package name field is two-way on the plain customPackageName,
 * and three notes show while invalidFormat, lengthChanged or canSave (a change that needs
 * premium) is set. The comparison field above it is filled by the dialog, not here.
 */
public class CustomPackageNameDialogBinding extends PackageNameBindingBase {
    /**
     * Both tables are null because the layout has no included layouts and no views with ids beyond
     * the tagged bound ones.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final EditText packageNameInput;
    @NonNull
    public final TextView invalidFormatText;
    @NonNull
    public final TextView lengthChangedText;
    @NonNull
    public final TextView premiumText;
    /**
     * Copies the typed name into state.customPackageName.
     */
    public InverseBindingListener packageNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // This runs on every text change once executeBindings has installed the watcher. The
            // write to the plain field marks no dirty bit, so typing never triggers a rebind that
            // would reset the field.
            String value = TextViewBindingAdapter.getTextString(packageNameInput);
            PackageNameDialog.PackageNameState state = CustomPackageNameDialogBinding.this.state;
            // With no state bound, the typed text is dropped.
            if (state != null) {
                state.customPackageName = value;
            }
        }
    };
    /**
     * Bits: 0x1 invalidFormat, 0x2 lengthChanged, 0x4 canSave, 0x8 state, 0x10 full rebind.
     */
    public long dirtyFlags = -1;

    public CustomPackageNameDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 bound views; the indices match the binding_N tags of the layout and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Takes the views by position from the array built by mapBindings, then clears each binding
     * tag. setRootTag ties the root view to this binding, and invalidateAll schedules the first
     * full pass.
     */
    private CustomPackageNameDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 3 observable slots: 0 invalidFormat, 1 lengthChanged, 2 canSave.
        super(bindingComponent, root, 3);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.packageNameInput = (EditText) bindings[1];
        this.packageNameInput.setTag(null);
        this.invalidFormatText = (TextView) bindings[2];
        this.invalidFormatText.setTag(null);
        this.lengthChangedText = (TextView) bindings[3];
        this.lengthChangedText.setTag(null);
        this.premiumText = (TextView) bindings[4];
        this.premiumText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces every bit with 0x10 instead of OR-ing. Every mask in executeBindings includes 0x10,
     * so the next pass refreshes all views, re-registers all three observables and installs the
     * text watcher.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reports true from any setter or callback until executeBindings clears the bits. The initial
     * -1 also counts.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the state variable; any other id changes nothing.
        if (1 == variableId) {
            setState((PackageNameDialog.PackageNameState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x8, which every mask except the watcher's 0x10 contains. The next pass therefore
     * re-reads customPackageName and moves all three registrations to the new state's fields
     * without reinstalling the watcher. notifyPropertyChanged(1) informs property listeners of
     * this binding, and requestRebind schedules the pass.
     */
    @Override
    public void setState(@Nullable PackageNameDialog.PackageNameState state) {
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; fieldId 0 means the whole
        // observable changed.
        switch (localFieldId) {
            case 0:
                return onInvalidFormatChange(fieldId);
            case 1:
                return onLengthChangedChange(fieldId);
            case 2:
                return onCanSaveChange(fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a change of the whole ObservableBoolean, marks bit 0x1 and reports true. Any
     * other id reports no change. The two methods below follow the same rule for 0x2 and 0x4.
     */
    public final boolean onInvalidFormatChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onLengthChangedChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onCanSaveChange(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so a change arriving during this pass
        // stays set for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PackageNameDialog.PackageNameState state = this.state;
        // These defaults mean that while state or a field is null, the matching note is hidden
        // with GONE.
        boolean invalidFormatValue = false;
        boolean lengthChangedValue = false;
        boolean canSaveValue = false;
        String customPackageName = state != null ? state.customPackageName : null;
        // 0x19 is invalidFormat 0x1, state 0x8 and full rebind 0x10. For example, after
        // invalidFormat.set(true) the bits are 0x1, so only this block and the one at 289 run, and
        // only invalidFormatText turns VISIBLE. Passing a null field to updateRegistration drops
        // slot 0's old listener.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableBoolean invalidFormatField = state != null ? state.invalidFormat : null;
            updateRegistration(0, invalidFormatField);
            if (invalidFormatField != null) {
                invalidFormatValue = invalidFormatField.get();
            }
        }
        // 0x1a is lengthChanged 0x2, state 0x8 and full rebind 0x10, and it drives slot 1.
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableBoolean lengthChangedField = state != null ? state.lengthChanged : null;
            updateRegistration(1, lengthChangedField);
            if (lengthChangedField != null) {
                lengthChangedValue = lengthChangedField.get();
            }
        }
        // 0x1c is canSave 0x4, state 0x8 and full rebind 0x10, and it drives slot 2 and the
        // premium note.
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableBoolean canSaveField = state != null ? state.canSave : null;
            updateRegistration(2, canSaveField);
            if (canSaveField != null) {
                canSaveValue = canSaveField.get();
            }
        }
        // The text is pushed only on a new state or a full rebind, never for the observable bits
        // alone.
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.packageNameInput, customPackageName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.invalidFormatText.setVisibility(invalidFormatValue ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.lengthChangedText.setVisibility(lengthChangedValue ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.premiumText.setVisibility(canSaveValue ? View.VISIBLE : View.GONE);
        }
        // The watcher is installed only on a full rebind. On the first pass it is added after the
        // text is set, so that initial fill does not run packageNameListener.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.packageNameInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.packageNameListener);
        }
    }
}
